public final class PayoutTable {
    /**
     * One row an opponent. Column 25 is twenty times the opponent's chip cost, which gives stake
     * targets of 26, 30 and 34 at a table of three; the other columns are not read.
     */
    public static int[][] payouts = new int[3][26];

    static {
        // 200 / 20 gives a chip cost of 10; 280 gives 14 and 360 gives 18.
        payouts[0][25] = 200;
        payouts[1][25] = 280;
        payouts[2][25] = 360;
    }
}
