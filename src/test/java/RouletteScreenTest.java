import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * Drives RouletteScreen as RouletteMIDlet joins it, on MicroEmulator's J2SE device with the
 * placeholder art. The board sits at (12, 108); its fields are 72 pixels square.
 */
public class RouletteScreenTest {
    /**
     * The placeholder chip colour, whose pixels chips() counts.
     */
    private static final int CHIP = 0x00A0DC;

    @BeforeClass
    public static void device() {
        // As MicroEmulator's Headless launcher does: the J2SE device, with no window.
        Headless.main(new String[0]);
    }

    @Before
    public void table() throws Exception {
        // The classes keep static state across tests, so each test starts from one opponent that
        // never moves, with the rest cleared.
        GameState.betCount = 1;
        GameState.riskLevels = new int[] { 0, 0, 0 };
        GameState.opponentBonus = 0;
        GameState.roundPayout = 0;
        GameState.roundCount = 0;
        GameState.frameCounter = 0;
        GameState.blinkOn = true;
        GameState.message = null;
        RouletteScreen.highlightedBet = 0;
        // flags is private and nothing clears it, so reflection resets it.
        Field flags = GameFlags.class.getDeclaredField("flags");
        flags.setAccessible(true);
        flags.setInt(null, 0);
        // Matches the 240 by 400 image that paint() draws into.
        SpriteRenderer.screenWidth = 240;
        SpriteRenderer.screenHeight = 400;
    }

    /**
     * Starts a table whose draws are named: the wheel's index, the roll for stakes and risks, and
     * the fields in turn (the last again once they run out).
     */
    private static void start(final int wheel, final int roll, final int... fields) {
        MathUtil.generator = new Random() {
            private int next;

            public int nextInt(int n) {
                // nextInt(37) draws a wheel index and nextInt(6) a field; every other bound gets
                // roll.
                if (n == 37) {
                    return wheel;
                }
                return n == 6 ? fields[Math.min(next++, fields.length - 1)] : roll;
            }
        };
        RouletteScreen.initialize();
        RouletteScreen.layoutBoard();
    }

    // A round takes some sixty updates; the bounds keep a broken one from hanging the test.
    private static void spin() {
        for (int i = 0; i < 1000 && GameState.spinning; i++) {
            RouletteScreen.update();
        }
    }

    private static void settle() {
        int rounds = GameState.roundCount;
        // Runs until roundCount moves, that is until the round is settled.
        for (int i = 0; i < 1000 && GameState.roundCount == rounds; i++) {
            RouletteScreen.update();
        }
    }

    private static int[] paint() {
        Image image = Image.createImage(240, 400);
        // Filled with the default black first, so pixels RouletteScreen leaves alone read 0.
        image.getGraphics().fillRect(0, 0, 240, 400);
        RouletteScreen.paint(image.getGraphics());
        int[] screen = new int[240 * 400];
        image.getRGB(screen, 0, 240, 0, 0, 240, 400);
        return screen;
    }

    private static int pixel(int[] screen, int x, int y) {
        // getRGB puts alpha in the top byte; the mask drops it.
        return screen[y * 240 + x] & 0xFFFFFF;
    }

    /**
     * Chips (16 pixels square) wholly inside field type's square of the board.
     */
    private static int chips(int[] screen, int type) {
        int count = 0;
        // Field type t sits in column t / 2 and row t % 2, 72 pixels each, from the board's corner
        // at (12, 108).
        for (int y = 108 + type % 2 * 72; y < 180 + type % 2 * 72; y++) {
            for (int x = 12 + type / 2 * 72; x < 84 + type / 2 * 72; x++) {
                count += pixel(screen, x, y) == CHIP ? 1 : 0;
            }
        }
        // A chip wholly inside covers 16 × 16 = 256 pixels; one partly outside adds only a
        // fraction, rounded down.
        return count / 256;
    }

    /**
     * A field is lit where the yellow of sprite 41 shows through the board.
     */
    private static boolean lit(int[] screen, int type) {
        // Samples 2 pixels in from the field's corner; red above 64 means lit.
        return (pixel(screen, 14 + type / 2 * 72, 110 + type % 2 * 72) >> 16) > 64;
    }

    @Test
    public void aRoundStartsAndTheTablePaints() {
        start(1, 0, 0);
        assertEquals(1, GameState.state);
        assertTrue(GameState.spinning);
        int[] screen = paint();
        assertEquals(0xC87828, pixel(screen, ChipRenderer.chipX[0] + 20, ChipRenderer.chipY[0] + 20));
        assertEquals(0x783C14, pixel(screen, 120, 300));
    }

    @Test
    public void theOpponentsStakeUpToThreeChipsEachOnTheBoard() {
        // Stakes of 8, 10 and 11 chips: 5 + 2 + 1, 10, and 10 + 1.
        GameState.betCount = 3;
        // The field draws 0, 2 and 4 go to the three opponents in turn.
        start(1, 0, 0, 2, 4);
        for (int i = 0; i < 1000 && GameState.state < 3; i++) {
            RouletteScreen.update();
        }
        int[] screen = paint();
        assertEquals(3, chips(screen, 0));
        assertEquals(1, chips(screen, 2));
        assertEquals(2, chips(screen, 4));
    }

    @Test
    public void theBallSpinsAndTheResultWaitsForThePlayer() {
        start(1, 0, 0);
        spin();
        assertEquals(4, GameState.state);
        assertTrue(GameState.resultShown);
        RouletteScreen.update();
        assertEquals(4, GameState.state);
        // Index 1 shows 0, 32 and 15: green, then red and black by the index's parity.
        int[] screen = paint();
        assertEquals(0x008000, pixel(screen, 66, 360));
        assertEquals(0xFF0000, pixel(screen, 120, 360));
        assertEquals(0x000000, pixel(screen, 174, 360));
    }

    @Test
    public void thePlayerNudgesTheBallOrKeepsItAndTheNudgeWrapsAroundTheWheel() {
        // One opponent stakes 6 on field 5; index 0 shows 26 (index 36, even), 0 and 32 (index 1).
        start(0, 0, 5);
        spin();
        RouletteScreen.resetSelection();
        settle();
        // Kept, 0 comes up and field 5 loses its 6 to the house.
        assertEquals(6, GameState.roundPayout);
        spin();
        RouletteScreen.moveSelection(0);
        settle();
        // Nudged left to 26, the stake wins and the 6 goes back.
        assertEquals(0, GameState.roundPayout);
        spin();
        RouletteScreen.moveSelection(2);
        settle();
        // Nudged right to 32, index 1 is odd, so field 5 loses again.
        assertEquals(6, GameState.roundPayout);
    }

    @Test
    public void settlementMovesThePayoutByEachStakeAndTheNextRoundBegins() {
        // 32 comes up: low (8) and odd (11) lose to the house, high (10) wins.
        GameState.betCount = 3;
        start(1, 0, 0, 1, 3);
        spin();
        RouletteScreen.resetSelection();
        settle();
        // 8 and 11 lost are added and 10 won is taken off: 9.
        assertEquals(8 - 10 + 11, GameState.roundPayout);
        assertEquals(1, GameState.roundCount);
        assertEquals(1, GameState.state);
        assertTrue(GameState.spinning);
    }

    @Test
    public void aHintComesUpOnceWhenOneFieldHoldsChips() {
        // At risk 100 the opponent moves on after every chip, so no one field holds them all and
        // no hint comes.
        GameState.riskLevels[0] = 100;
        start(1, 0, 0, 2);
        spin();
        assertNull(GameState.message);

        GameState.riskLevels[0] = 0;
        start(1, 0, 0);
        spin();
        String lost = GameState.message;
        assertNotNull(lost);
        GameState.message = null;
        // The same hint does not come twice; index 2 brings a different one.
        start(1, 0, 0);
        spin();
        assertNull(GameState.message);

        start(2, 0, 0);
        spin();
        assertNotNull(GameState.message);
        assertNotEquals(lost, GameState.message);
    }

    @Test
    public void theWinningsOverlayAndAHighlightedFieldPaint() {
        start(0, 0, 0);
        GameState.roundPayout = 40;
        spin();
        // highlightedBet counts fields from 1, so 1 + 4 marks field 4.
        RouletteScreen.highlightedBet = 1 + 4;
        int[] screen = paint();
        assertEquals(0x3C005A, pixel(screen, 70, 180));
        // Four chips of ten, each 3 pixels above the last.
        assertEquals(CHIP, pixel(screen, 120, 165));
        assertFalse(lit(screen, 4));
        // Frame 3 falls in the lit phase of the blink; with blinkOn false the field stays lit at
        // every frame.
        GameState.frameCounter = 3;
        assertTrue(lit(paint(), 4));
        GameState.frameCounter = 0;
        GameState.blinkOn = false;
        assertTrue(lit(paint(), 4));
    }

    @Test
    public void fieldsWinByLowHighAndEvenOddOfTheNumberAndByTheParityOfItsWheelIndex() {
        // Wheel index, then the fields that win: 0 (none), 18, 19, 32, 15 and 26, the last pocket.
        // Bets 4 and 5 follow the index, so 32 (index 1) wins bet 4 and 15 (index 2) bet 5.
        int[][] cases = {
            { 0 }, { 29, 0, 2, 4 }, { 3, 1, 3, 4 }, { 1, 1, 2, 4 }, { 2, 0, 3, 5 }, { 36, 1, 2, 5 }
        };
        for (int i = 0; i < cases.length; i++) {
            // Only the wheel index varies between the cases.
            start(cases[i][0], 0, 0);
            spin();
            int[] screen = paint();
            boolean[] expected = new boolean[6];
            for (int j = 1; j < cases[i].length; j++) {
                expected[cases[i][j]] = true;
            }
            for (int type = 0; type < 6; type++) {
                assertEquals("index " + cases[i][0] + ", field " + type, expected[type], lit(screen, type));
            }
        }
    }

    @Test
    public void aStakeSplitsGreedilyIntoThreeChipsAtMost() {
        // A stake of 37 goes down as 20, 10 and 5; zero comes up and the house takes all 35.
        GameState.opponentBonus = 31;
        start(0, 0, 0);
        spin();
        assertEquals(3, chips(paint(), 0));
        RouletteScreen.resetSelection();
        settle();
        assertEquals(35, GameState.roundPayout);
    }

    @Test
    public void aFieldHoldsFourChipsAtMost() {
        // Stakes of 37, 39 and 40 all ask for field 0: the second moves on to field 2 once it is
        // full, and the third, finding it full, draws again.
        GameState.betCount = 3;
        // A bonus of 29 turns stakes of 8, 10 and 11 into 37, 39 and 40.
        GameState.opponentBonus = 29;
        start(1, 0, 0, 0, 0, 2, 0, 2);
        spin();
        int[] screen = paint();
        assertEquals(4, chips(screen, 0));
        assertEquals(0, chips(screen, 1));
        assertEquals(4, chips(screen, 2));
    }
}
