public final class LabelRenderer {
    /**
     * The first label id of the number cards; they take labelBase + 0, 1 and 2.
     */
    public static int labelBase = 0;
    /**
     * Each label's screen area: x, y, width, height, as it was last drawn.
     */
    private static int[][] areas = new int[labelBase + 3][];

    public static void drawLabel(int id, int x, int y, int width, int height) {
        areas[id] = new int[] { x, y, width, height };
    }

    /**
     * The id of the label under the point, or -1 where there is none, for a tap to find.
     */
    public static int labelAt(int x, int y) {
        // Where areas overlap the lowest id wins; right and bottom edges are outside the area.
        for (int id = 0; id < areas.length; id++) {
            int[] area = areas[id];
            if (area != null && x >= area[0] && x < area[0] + area[2] && y >= area[1] && y < area[1] + area[3]) {
                return id;
            }
        }
        return -1;
    }
}
