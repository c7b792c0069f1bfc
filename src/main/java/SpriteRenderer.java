import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteRenderer {
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Sprites by id, each loaded once from /sprite<id>.png, its frames side by side.
     */
    private static Image[] images = new Image[65];

    /**
     * id must be below 65, the size of images.
     */
    private static Image image(int id) {
        if (images[id] == null) {
            try {
                images[id] = Image.createImage("/sprite" + id + ".png");
            } catch (IOException e) {
                // The image stays unloaded, so the next draw tries the file again; the message
                // names the id.
                throw new RuntimeException("sprite " + id + ": " + e.getMessage());
            }
        }
        return images[id];
    }

    private static int frameCount(int id) {
        // The bouncing wheel has two frames, the chips one a value, the digits ten; the rest one.
        if (id == 43) {
            return 2;
        }
        if (id == ChipRenderer.chipSprite) {
            return 5;
        }
        return id == 64 ? 10 : 1;
    }

    public static int spriteWidth(int id) {
        // Frames are equal slices of the sheet: an 80-pixel chip sheet of 5 frames gives 16-pixel
        // chips.
        return image(id).getWidth() / frameCount(id);
    }

    public static int spriteHeight(int id) {
        return image(id).getHeight();
    }

    public static void drawSprite(Graphics g, int x, int y, int id) {
        drawSprite(g, x, y, id, 0, Graphics.LEFT | Graphics.TOP);
    }

    public static void drawSprite(Graphics g, int x, int y, int id, int frame, int anchor) {
        int width = spriteWidth(id);
        g.drawRegion(image(id), frame * width, 0, width, spriteHeight(id), Sprite.TRANS_NONE, x, y, anchor);
    }

    public static void drawNumber(Graphics g, int x, int y, int number, int anchor, int id) {
        String digits = String.valueOf(number);
        int width = spriteWidth(id);
        // The anchor places the whole number, so its left edge moves by the width of all digits.
        int left = x;
        if ((anchor & Graphics.HCENTER) != 0) {
            // Three digits 12 wide centred at 100 start at 82; multiplying before halving keeps
            // odd widths exact.
            left -= digits.length() * width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            left -= digits.length() * width;
        }
        // Only the vertical bits are kept, as each digit is placed by its left edge.
        int vertical = anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM);
        for (int i = 0; i < digits.length(); i++) {
            // number must be zero or more: each character's value, 0 to 9, is its frame.
            drawSprite(g, left + i * width, y, id, digits.charAt(i) - '0', Graphics.LEFT | vertical);
        }
    }

    public static void resetClip(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
    }
}
