package enums;

public class EnumOrdinals {

    /** The ordinal of an enum value kept as ordinal + 1, where 0 stands for null. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }
}
