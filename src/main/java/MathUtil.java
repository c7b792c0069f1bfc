import java.util.Random;

public final class MathUtil {
    // Package-private so that a test can hand in a Random that draws the values it needs.
    static Random generator = new Random();

    public static int random(int n) {
        return generator.nextInt(n);
    }

    /**
     * A turn has 512 steps, and 65536 stands for 1.0.
     */
    public static int sin(int angle) {
        // Angle 128 is a quarter turn, so sin(128) gives 65536; the cast truncates towards zero.
        return (int) (Math.sin(angle * Math.PI / 256) * 65536);
    }

    public static int cos(int angle) {
        return (int) (Math.cos(angle * Math.PI / 256) * 65536);
    }
}
