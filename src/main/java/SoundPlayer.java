import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {
    /**
     * The sound that plays now; a phone has few players, so the last one is closed first.
     */
    private static Player player;

    public static void play(int id) {
        try {
            if (player != null) {
                player.close();
            }
            // A missing sound file makes createPlayer fail, which the catch absorbs.
            player = Manager.createPlayer(SoundPlayer.class.getResourceAsStream("/sound" + id + ".wav"), "audio/x-wav");
            // start returns at once; the next play cuts this sound off.
            player.start();
        } catch (Exception e) {
            // A phone without sound goes on with the game.
            player = null;
        }
    }
}
