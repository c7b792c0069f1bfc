public final class GameFlags {
    /**
     * Each flag is one bit of this int.
     */
    private static int flags;

    /**
     * True when any bit of the mask is set, not only when all are.
     */
    public static boolean isSet(int flag) {
        return (flags & flag) != 0;
    }

    public static void setFlag(int flag) {
        flags |= flag;
    }
}
