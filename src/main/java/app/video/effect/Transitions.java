package app.video.effect;

import android.graphics.Bitmap;

/**
 * Renders the frames between two slides.
 */
public class Transitions {
    /** Frames rendered between two slides. */
    public static int frameCount = 15;

    public static void prepare() {
    }

    public static class Transition {
        public final TransitionType type;
        public Bitmap current;
        public Bitmap next;

        public Transition(TransitionType type) {
            this.type = type;
        }

        public void setBitmaps(Bitmap current, Bitmap next) {
            this.current = current;
            this.next = next;
        }

        public Bitmap getMask(int width, int height, int step) {
            return null;
        }

        public Bitmap getFrame(Bitmap current, Bitmap next, int step) {
            return step < frameCount / 2 ? current : next;
        }
    }
}
