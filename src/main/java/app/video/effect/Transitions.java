package app.video.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Random;

/**
 * Renders the frames between two slides: masks that uncover the next slide in a shape, or whole
 * frames computed from both slides.
 */
public class Transitions {
    /** Frames rendered between two slides: step 0 shows the current slide, the last the next. */
    public static int frameCount = 10;
    /** Cells per side of the grid RECT_RANDOM uncovers. */
    private static final int GRID = 6;
    /**
     * One Random is shared by every shuffle.
     */
    private static final Random random = new Random();
    /** The order in which RECT_RANDOM uncovers the cells of its grid. */
    private static int[] cellOrder = shuffledCells();

    /** Readies the next slide pair: RECT_RANDOM uncovers its cells in a new random order. */
    public static void prepare() {
        cellOrder = shuffledCells();
    }

    private static int[] shuffledCells() {
        int[] order = new int[GRID * GRID];
        for (int i = 0; i < order.length; i++) {
            // Inside-out shuffle: each value i goes to a random slot j ≤ i, and the old value of j
            // moves to slot i. The result is a permutation of 0..35.
            int j = random.nextInt(i + 1);
            order[i] = order[j];
            order[j] = i;
        }
        return order;
    }

    /** How far a step is through the transition: 0 at the first step, 1 at the last. */
    private static float progress(int step) {
        // With frameCount 10, step 3 gives 3/9 ≈ 0.33. Steps outside 0..frameCount-1 are clamped.
        // A frameCount of 1 or less jumps straight to 1.
        return frameCount > 1 ? Math.max(0f, Math.min(1f, step / (float) (frameCount - 1))) : 1f;
    }

    /** The progress of part index of count parts that start in turn and end together at 1. */
    private static float inTurn(float progress, int index, int count) {
        // Parts start at index/(count-1) · 0.5 and each takes half the transition. With 8 parts,
        // part 0 runs over p 0–0.5 and part 7 over p 0.5–1.
        return Math.max(0f, Math.min(1f, 2f * progress - index / (float) (count - 1)));
    }

    /** One transition between a pair of slides, of the given type. */
    public static class Transition {
        public final TransitionType type;
        public Bitmap current;
        public Bitmap next;
        /** The last mask made, kept because the service asks for each step's mask twice. */
        private Bitmap mask;
        /**
         * -1 matches no step, so the first request always draws a mask.
         */
        private int maskStep = -1;

        public Transition(TransitionType type) {
            this.type = type;
        }

        public void setBitmaps(Bitmap current, Bitmap next) {
            this.current = current;
            this.next = next;
            // Drops the cached mask so the new pair does not reuse it. maskStep is not needed to
            // force this.
            this.mask = null;
        }

        /**
         * The mask of a step: opaque where the next slide shows through, growing in the shape of
         * the type from nothing at step 0 to the whole frame at the last step; null for the types
         * that compute whole frames.
         */
        public Bitmap getMask(int width, int height, int step) {
            if (!isMask(type)) {
                return null;
            }
            // The cache holds only the last mask. It is reused only for the same step and size.
            if (mask != null && maskStep == step && mask.getWidth() == width && mask.getHeight() == height) {
                return mask;
            }
            float p = progress(step);
            float w = width;
            float h = height;
            // A new bitmap starts fully transparent, so anything left undrawn keeps showing the
            // current slide.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            // A square centred on the frame with half-size w+h. Its pie slices reach past every
            // corner.
            RectF oval = new RectF(w / 2 - w - h, h / 2 - w - h, w / 2 + w + h, h / 2 + w + h);
            // The last step is a solid mask whatever the shape, and step 0 leaves the mask empty.
            if (p >= 1f) {
                canvas.drawColor(Color.BLACK);
            } else if (p > 0f) {
                switch (type) {
                    case CROSS_IN:
                        // A cross whose arms widen until the corners are covered too.
                        canvas.drawRect(w / 2 * (1 - p), 0, w / 2 * (1 + p), h, paint);
                        canvas.drawRect(0, h / 2 * (1 - p), w, h / 2 * (1 + p), paint);
                        break;
                    case FOURCORNERCIRCLE:
                        // Each circle grows to the half diagonal. At that radius its quadrant,
                        // centre included, is covered.
                        float radius = p * (float) Math.hypot(w / 2, h / 2);
                        canvas.drawCircle(0, 0, radius, paint);
                        canvas.drawCircle(w, 0, radius, paint);
                        canvas.drawCircle(0, h, radius, paint);
                        canvas.drawCircle(w, h, radius, paint);
                        break;
                    case FOUR_TRIANGLE:
                        // A triangle on each edge whose tip moves to the centre.
                        float[][] triangles = {{0, 0, w, 0, w / 2, p * h / 2}, {w, 0, w, h, w - p * w / 2, h / 2},
                                {w, h, 0, h, w / 2, h - p * h / 2}, {0, h, 0, 0, p * w / 2, h / 2}};
                        for (float[] t : triangles) {
                            Path path = new Path();
                            path.moveTo(t[0], t[1]);
                            path.lineTo(t[2], t[3]);
                            path.lineTo(t[4], t[5]);
                            path.close();
                            canvas.drawPath(path, paint);
                        }
                        break;
                    case PIN_WHEEL:
                        // Eight blades from the centre, each sweeping an eighth of the turn.
                        for (int i = 0; i < 8; i++) {
                            // At p = 1 the eight 45° slices join into a full circle.
                            canvas.drawArc(oval, i * 45f, p * 45f, true, paint);
                        }
                        break;
                    case WIND_MILL:
                        // Four blades that widen while they turn a quarter of the turn.
                        for (int i = 0; i < 4; i++) {
                            // The start angle moves as fast as the sweep grows. At p = 0.5, blade
                            // 0 covers 45°–90°.
                            canvas.drawArc(oval, i * 90f + p * 90f, p * 90f, true, paint);
                        }
                        break;
                    case RECT_RANDOM:
                        Paint cellPaint = new Paint();
                        cellPaint.setColor(Color.BLACK);
                        // With 36 cells, p = 0.5 uncovers 18 cells, taken in cellOrder.
                        int cells = Math.round(p * GRID * GRID);
                        for (int i = 0; i < cells; i++) {
                            int column = cellOrder[i] % GRID;
                            int row = cellOrder[i] / GRID;
                            // Integer division puts the cell edges on whole pixels, and neighbours
                            // share them, so no gap is left.
                            canvas.drawRect(column * width / GRID, row * height / GRID,
                                    (column + 1) * width / GRID, (row + 1) * height / GRID, cellPaint);
                        }
                        break;
                    case OPEN_DOOR:
                        // Like CROSS_IN's vertical bar alone: a band widening from the centre line
                        // to both sides.
                        canvas.drawRect(w / 2 * (1 - p), 0, w / 2 * (1 + p), h, paint);
                        break;
                    case HORIZONTAL_COLUMN_DOWNMASK:
                        // Columns that fall from the top one after another, left to right.
                        Paint columnPaint = new Paint();
                        columnPaint.setColor(Color.BLACK);
                        for (int i = 0; i < 8; i++) {
                            // Column i falls over p from i/14 to i/14 + 0.5. Its height is h times
                            // that part's progress.
                            canvas.drawRect(i * width / 8, 0, (i + 1) * width / 8,
                                    inTurn(p, i, 8) * h, columnPaint);
                        }
                        break;
                    case SKEW_LEFT_MEARGE:
                        // Two slanted edges from the sides that merge in the middle.
                        float skew = w / 4;
                        float reach = p * (w / 2 + skew);
                        Path left = new Path();
                        left.moveTo(0, 0);
                        left.lineTo(reach, 0);
                        left.lineTo(reach - skew, h);
                        left.lineTo(0, h);
                        left.close();
                        canvas.drawPath(left, paint);
                        Path right = new Path();
                        right.moveTo(w, 0);
                        right.lineTo(w - reach + skew, 0);
                        right.lineTo(w - reach, h);
                        right.lineTo(w, h);
                        right.close();
                        canvas.drawPath(right, paint);
                        break;
                    default:
                        break;
                }
            }
            mask = bitmap;
            maskStep = step;
            return bitmap;
        }

        /**
         * Types listed here draw masks; the rest produce whole frames through getFrame.
         */
        private static boolean isMask(TransitionType type) {
            switch (type) {
                case CROSS_IN: case FOURCORNERCIRCLE: case FOUR_TRIANGLE: case PIN_WHEEL: case WIND_MILL:
                case RECT_RANDOM: case OPEN_DOOR: case HORIZONTAL_COLUMN_DOWNMASK: case SKEW_LEFT_MEARGE:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * A frame of the step computed from both slides (of the current slide's size): the current
         * slide at step 0, the next at the last step.
         */
        public Bitmap getFrame(Bitmap current, Bitmap next, int step) {
            float p = progress(step);
            // The frame takes the current slide's size. The next slide is drawn at its own size
            // from the top-left.
            int width = current.getWidth();
            int height = current.getHeight();
            float w = width;
            float h = height;
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            // Black shows wherever neither slide is drawn, such as the gap when the halves part.
            canvas.drawColor(Color.BLACK);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
            switch (type) {
                case Jalousie_BT:
                    // Blinds: each slat shows the next slide growing from its bottom upwards.
                    canvas.drawBitmap(current, 0, 0, paint);
                    for (int i = 0; i < 8; i++) {
                        // Slat bounds use integer division. With height 800, slat 2 spans 200–300,
                        // and at p = 0.5 the next slide fills 250–300.
                        float bottom = (i + 1) * height / 8;
                        canvas.save();
                        canvas.clipRect(0, bottom - p * (bottom - i * height / 8), w, bottom);
                        canvas.drawBitmap(next, 0, 0, paint);
                        canvas.restore();
                    }
                    break;
                case Whole3D_TB:
                    // A cube turning downwards: the next face comes over the top edge.
                    float edge = p * h;
                    // A fifth of the width sets how far the receding edge of each face narrows.
                    float depth = w / 5;
                    // A face under one pixel tall is skipped, because its quadrilateral is
                    // (nearly) flat.
                    if (edge >= 1) {
                        drawOnto(canvas, next, paint, depth * (1 - p), 0, w - depth * (1 - p), 0, w, edge, 0, edge);
                    }
                    if (h - edge >= 1) {
                        drawOnto(canvas, current, paint, 0, edge, w, edge, w - depth * p, h, depth * p, h);
                    }
                    break;
                case Roll2D_TB:
                    // The next slide rolls in from the top and pushes the current one down.
                    canvas.drawBitmap(current, 0, p * h, paint);
                    // The next slide sits exactly one height above the current one, so the two
                    // meet without overlap.
                    canvas.drawBitmap(next, 0, p * h - h, paint);
                    break;
                case RollInTurn_TB:
                    // Strips of the next slide roll down over the current one, left to right.
                    canvas.drawBitmap(current, 0, 0, paint);
                    for (int i = 0; i < 6; i++) {
                        canvas.save();
                        canvas.clipRect(i * width / 6, 0, (i + 1) * width / 6, h);
                        // Strip i is offset by (progress − 1)·h: a full height above at 0, in
                        // place at 1.
                        canvas.drawBitmap(next, 0, (inTurn(p, i, 6) - 1) * h, paint);
                        canvas.restore();
                    }
                    break;
                case SepartConbine_TB:
                    // The current slide splits into halves that leave at the top and bottom, then
                    // the halves of the next slide come back and join.
                    Bitmap half = p < 0.5f ? current : next;
                    // offset goes from 0 to h/2 at p = 0.5 and back to 0. At p = 0.5 only black
                    // shows, and then the next slide takes over.
                    float offset = (p < 0.5f ? 2 * p : 2 - 2 * p) * h / 2;
                    canvas.save();
                    canvas.clipRect(0, 0, w, h / 2 - offset);
                    canvas.drawBitmap(half, 0, -offset, paint);
                    canvas.restore();
                    canvas.save();
                    canvas.clipRect(0, h / 2 + offset, w, h);
                    canvas.drawBitmap(half, 0, offset, paint);
                    canvas.restore();
                    break;
                default:
                    // Shine: a cross-fade under a band of light that sweeps across diagonally.
                    canvas.drawBitmap(current, 0, 0, paint);
                    // A linear cross-fade: at p = 0.5 the next slide is drawn at alpha 128.
                    paint.setAlpha(Math.round(255 * p));
                    canvas.drawBitmap(next, 0, 0, paint);
                    // The band is brightest (alpha 220) at p = 0.5 and absent at both ends.
                    int light = Math.round(220 * (float) Math.sin(Math.PI * p));
                    // The band centre moves from −w/2 to 3w/2, so it starts and ends off the
                    // frame.
                    float centre = (2 * p - 0.5f) * w;
                    Paint shine = new Paint();
                    shine.setShader(new LinearGradient(centre - w / 3, 0, centre + w / 3, h / 3,
                            new int[]{Color.TRANSPARENT, Color.argb(light, 255, 255, 255), Color.TRANSPARENT},
                            null, Shader.TileMode.CLAMP));
                    canvas.drawRect(0, 0, w, h, shine);
                    break;
            }
            return frame;
        }

        /** Draws the bitmap stretched onto the quadrilateral of the four corners given. */
        private static void drawOnto(Canvas canvas, Bitmap bitmap, Paint paint, float... corners) {
            float bw = bitmap.getWidth();
            float bh = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Corners go top-left, top-right, bottom-right, bottom-left, matching the source
            // order.
            matrix.setPolyToPoly(new float[]{0, 0, bw, 0, bw, bh, 0, bh}, 0, corners, 0, 4);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
