/*
 * Holds one shared public array of twelve attribute ids for a styleable; only the reference is
 * final, so the elements can still be changed.
 */
package app.attrs;

public final class AttrIds {

    /**
     * <p>Attribute ids of a styleable.</p>
     */
    public static final int[] attrIds = new int[] {
        2130969515,
        2130969516,
        2130969517,
        2130969518,
        2130969519,
        2130969520,
        2130969521,
        2130969522,
        2130969523,
        2130969524,
        2130969525,
        2130969526
    };
}
