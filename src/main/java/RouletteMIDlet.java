import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the table full screen, drives it about ten frames a second and hands it the
 * player's keys and taps.
 */
public final class RouletteMIDlet extends MIDlet {
    private Table table;

    protected void startApp() {
        // startApp runs again after each pause; the table and its layout are built only the first
        // time.
        if (table == null) {
            table = new Table();
            Display.getDisplay(this).setCurrent(table);
        }
        // Resumes the loop that pauseApp stopped by clearing loop.
        table.start();
    }

    protected void pauseApp() {
        // run sees the cleared field at its next check, after the current frame and sleep.
        table.loop = null;
    }

    protected void destroyApp(boolean unconditional) {
        if (table != null) {
            table.loop = null;
        }
    }

    private static final class Table extends Canvas implements Runnable {
        /**
         * The thread that runs the frames; a loop stops once it is no longer this one, so a quick
         * pause and resume cannot leave two loops running.
         */
        private volatile Thread loop;

        Table() {
            // Full-screen mode changes getWidth and getHeight, so it comes before the size is
            // read.
            setFullScreenMode(true);
            SpriteRenderer.screenWidth = getWidth();
            SpriteRenderer.screenHeight = getHeight();
            RouletteScreen.initialize();
            RouletteScreen.layoutBoard();
        }

        void start() {
            if (loop == null) {
                loop = new Thread(this);
                loop.start();
            }
        }

        public void run() {
            // The blink phases of RouletteScreen (frameCounter % 6 and % 10) are timed for ten
            // frames a second.
            while (loop == Thread.currentThread()) {
                // Update, paint and the key and tap handlers share the canvas lock, so state never
                // changes in the middle of a paint or an update.
                synchronized (this) {
                    GameState.frameCounter++;
                    RouletteScreen.update();
                }
                repaint();
                // Called outside the lock: serviceRepaints blocks until paint, which takes the
                // same lock, has run.
                serviceRepaints();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        protected synchronized void paint(Graphics g) {
            g.setColor(0x006000);
            g.fillRect(0, 0, getWidth(), getHeight());
            RouletteScreen.paint(g);
            if (GameState.message != null) {
                drawMessage(g, GameState.message);
            }
        }

        private void drawMessage(Graphics g, String text) {
            Font font = g.getFont();
            // Lines start a third of the way down, one font height apart, each on a white box 8
            // pixels wider than its text.
            int y = getHeight() / 3;
            // A trailing newline adds no empty line, since the loop stops once start reaches the
            // end; an empty text draws nothing.
            for (int start = 0; start < text.length(); y += font.getHeight()) {
                int end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                String line = text.substring(start, end);
                int width = font.stringWidth(line) + 8;
                g.setColor(0xFFFFFF);
                g.fillRect((getWidth() - width) / 2, y, width, font.getHeight());
                g.setColor(0);
                g.drawString(line, getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP);
                start = end + 1;
            }
        }

        protected synchronized void keyPressed(int keyCode) {
            int action = getGameAction(keyCode);
            // Any key other than left, fire and right gives -1, which act uses only to take the
            // message down.
            act(action == LEFT ? 0 : action == FIRE ? 1 : action == RIGHT ? 2 : -1);
        }

        protected synchronized void pointerPressed(int x, int y) {
            // A tap on no label gives -1 - labelBase, which with labelBase 0 or more matches no
            // card.
            act(LabelRenderer.labelAt(x, y) - LabelRenderer.labelBase);
        }

        /**
         * Card 0 or 2 nudges the ball towards it and card 1 keeps it, once the result waits for
         * the player. Any key or tap takes the message down.
         */
        private void act(int card) {
            // Cleared before the checks, so a key takes the message down even mid-spin.
            GameState.message = null;
            if (!GameState.resultShown || GameState.spinning) {
                return;
            }
            if (card == 1) {
                RouletteScreen.resetSelection();
            } else if (card == 0 || card == 2) {
                RouletteScreen.moveSelection(card);
            }
        }
    }
}
