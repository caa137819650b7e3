/*
 * Holds a fixed array of five int ids and one shared empty int array.
 */
package ads;

public final class AttributeIds {
    public static final int[] attributeIds = {2130968703, 2130968704, 2130968731, 2130969732, 2130969736};
    public static final int[] emptyIds = new int[0];
}
