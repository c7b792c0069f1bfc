/**
 * One row for each of the three opponents a table can seat.
 */
public final class BetTable {
    /**
     * One row an opponent. Column 0 is 100 plus the opponent's row of PayoutTable.
     */
    public static int[][] entries = { { 100 }, { 101 }, { 102 } };
}
