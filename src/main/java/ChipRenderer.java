import javax.microedition.lcdui.Graphics;

public final class ChipRenderer {
    /**
     * The chip sprite: one frame a value, in the order of chipValues.
     */
    static final int chipSprite = 48;
    private static int[] chipValues = { 1, 2, 5, 10, 20 };

    public static int[] chipX;
    public static int[] chipY;
    public static int rowY;
    public static int tableLeft;
    public static int tableRight;

    public static void setup(int table) {
        // One pile an opponent, each under its portrait, the portraits spread evenly in one row.
        chipX = new int[GameState.betCount];
        chipY = new int[GameState.betCount];
        tableLeft = 0;
        tableRight = SpriteRenderer.screenWidth;
        int spacing = (tableRight - tableLeft) / GameState.betCount;
        for (int i = 0; i < GameState.betCount; i++) {
            // With a 240-pixel screen and three opponents the spacing is 80, so piles centre at
            // 40, 120 and 200; each x then moves left by half its portrait's width.
            chipX[i] = tableLeft + spacing * i + spacing / 2 - SpriteRenderer.spriteWidth(34 + i) / 2;
        }
    }

    public static void drawChip(Graphics g, int x, int y, int amount, int opponent) {
        int frame = 0;
        // Picks the smallest chip worth at least amount, so 3 draws the 5; amount must not exceed
        // 20, the last value.
        while (chipValues[frame] < amount) {
            frame++;
        }
        SpriteRenderer.drawSprite(g, x, y, chipSprite, frame, Graphics.HCENTER | Graphics.VCENTER);
    }

    public static void drawChipStack(Graphics g, int x, int y, int count) {
        // Each chip sits 3 pixels above the one below it; the pile is of tens.
        for (int i = 0; i < count; i++) {
            SpriteRenderer.drawSprite(g, x, y - i * 3, chipSprite, 3, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
