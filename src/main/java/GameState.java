import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class GameState {
    public static int chips;

    // A table of three opponents; each reads its own row of BetTable.
    public static int betCount = 3;
    public static int[] betIndices = { 0, 1, 2 };
    /**
     * Chance in percent that an opponent moves to another pair of fields after each chip: one
     * cautious, one even, one daring.
     */
    public static int[] riskLevels = { 20, 50, 80 };
    public static int opponentBonus;

    /**
     * Round state 1..7, an index of RouletteScreen's stateDurations.
     */
    public static int state;
    public static int stateTimer;
    public static int currentBet;
    public static boolean spinning;
    public static boolean resultShown;
    public static int overlayValue;
    /**
     * The house's winnings so far: lost stakes added, won stakes taken off.
     */
    public static int roundPayout;
    public static int roundCount;
    /**
     * The frame loop counts this up; the blink phases read it modulo 6 and 10.
     */
    public static int frameCounter;
    public static boolean blinkOn = true;
    public static boolean showOverlay = true;
    /**
     * The text that playResult put up over the table, or null; the player's next key or tap
     * takes it down.
     */
    public static String message;

    public static void setState(int newState, int bet) {
        state = newState;
        currentBet = bet;
        // Every state runs its timer from 500 down to 0, at its own step.
        stateTimer = 500;
        spinning = true;
    }

    public static void playResult(int id) {
        // The texts ship as plain resources beside the art, one file a message.
        try {
            InputStream in = GameState.class.getResourceAsStream("/message" + id + ".txt");
            // The bytes are gathered whole before decoding, so a multi-byte UTF-8 character is
            // never split.
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            for (int b = in.read(); b >= 0; b = in.read()) {
                text.write(b);
            }
            in.close();
            // The charset is named, so the text does not depend on the phone's default encoding.
            message = new String(text.toByteArray(), "UTF-8");
        } catch (IOException e) {
            // A read that fails shows nothing rather than part of a text.
            message = null;
        }
    }
}
