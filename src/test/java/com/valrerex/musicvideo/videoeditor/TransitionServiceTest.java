/*
 * Runs UniversalService's transition rendering over three generated slides and checks what it
 * reports and writes. setUp resets the shared static state, including storage, the slide path list
 * and the frame path list. It then writes three 720x720 two-colour JPEG slides into
 * UniversalService.tmpDir and keeps the bitmaps for comparison. run stores the chosen transition
 * in OfficeManager and calls onHandleIntent on a worker thread. It then idles the main looper so
 * results posted to the ResultHandler reach the callback, which records codes and result strings
 * in arrival order. The tests check code sequences, frame names and counts, and the frame pixels
 * against the slides through a tolerant grid comparison, and they also check each transition type
 * on its own.
 */
package com.valrerex.musicvideo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import app.util.BitmapHelper;
import app.video.effect.TransitionType;
import app.video.effect.Transitions;
import app.video.ui.ResultHandler;

import com.valrerex.officeuniversalservice.UniversalService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * UniversalService renders the transition frames between the slides and reports to
 * ResultHandler; the rules that stop or skip a run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransitionServiceTest {
    /**
     * Codes are recorded in arrival order, and results holds each callback's result string at the
     * same index.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    /**
     * The slides kept in memory are free of JPEG loss, which is why comparisons use a tolerance
     * rather than exact equality.
     */
    private final List<Bitmap> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestStorage.use();
        OfficebuildMovie.imagePaths.clear();
        OfficebuildMovie.transitionFramePaths = new ArrayList<>();
        UniversalService.update(UniversalService.state);
        // Each slide has a different colour above and below, so slides differ from one another and
        // each has a visible split.
        int[][] colours = {{Color.RED, Color.YELLOW}, {Color.BLUE, Color.GREEN}, {Color.MAGENTA, Color.DKGRAY}};
        UniversalService.tmpDir.mkdirs();
        for (int i = 0; i < colours.length; i++) {
            // A square slide like SaveFrameTask's: one colour above, another below.
            Bitmap photo = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(photo);
            canvas.drawColor(colours[i][0]);
            Paint paint = new Paint();
            paint.setColor(colours[i][1]);
            // The second colour fills the lower half, rows 360 to 720.
            canvas.drawRect(0, 360, 720, 720, paint);
            // Slide files are named frame_00000.jpg, frame_00001.jpg and so on, in list order.
            File file = new File(UniversalService.tmpDir, String.format("frame_%05d.jpg", i));
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            photos.add(photo);
            OfficebuildMovie.imagePaths.add(file.getAbsolutePath());
        }
    }

    /** Selects the transition as ThemeSelectListener does and runs the service on a worker. */
    private void run(TransitionType type, String theme) throws Throwable {
        OfficeManager.transitionType = type;
        OfficeManager.saveTransition(type.toString());
        ResultHandler receiver = new ResultHandler(new Handler(Looper.getMainLooper()));
        receiver.callback = (code, data) -> {
            codes.add(code);
            results.add(data.getString("result"));
        };
        Intent intent = new Intent(Intent.ACTION_SYNC, null, RuntimeEnvironment.getApplication(), UniversalService.class);
        intent.putExtra("theme", theme);
        intent.putExtra("receiver", receiver);
        UniversalService service = Robolectric.buildIntentService(UniversalService.class, intent).create().get();
        // Calling onHandleIntent on a separate thread keeps the work off the main thread while the
        // main looper stays paused.
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        // The join is bounded at 120 s, so a run that hangs leaves partial results for the
        // assertions to report.
        worker.join(120000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the two images match closely on a grid of points (JPEG may shift colours a bit). */
    private static boolean looksLike(Bitmap a, Bitmap b) {
        long difference = 0;
        // Points from 15 to 705 in steps of 30 give 24 per axis, which makes 576 sample points
        // with 3 channels each.
        for (int y = 15; y < 720; y += 30) {
            for (int x = 15; x < 720; x += 30) {
                int p = a.getPixel(x, y);
                int q = b.getPixel(x, y);
                difference += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                        + Math.abs(Color.blue(p) - Color.blue(q));
            }
        }
        // The mean per-channel difference over the 1728 samples must be below 10 of 255. For
        // example, a uniform offset of 9 per channel gives 576*3*9/1728 = 9, which passes.
        return difference / (24 * 24 * 3) < 10;
    }

    @Test
    public void rendersFramesBetweenEachPairForAMaskAndAFrameTransition() throws Throwable {
        for (TransitionType type : new TransitionType[]{TransitionType.FOURCORNERCIRCLE, TransitionType.Whole3D_TB}) {
            // Everything collected is cleared, so each type's run is checked on its own.
            codes.clear();
            results.clear();
            OfficebuildMovie.transitionFramePaths.clear();
            run(type, type.toString());

            // The expected sequence is code 0 and then code 1, whose result must read Ok
            // Completed.
            assertEquals(type + " codes", List.of(0, 1), codes);
            assertEquals("Ok Completed", results.get(1));
            int count = Transitions.frameCount;
            List<String> frames = OfficebuildMovie.transitionFramePaths;
            // Three slides make two pairs, and each pair gives frameCount frames.
            assertEquals(2 * count, frames.size());
            File folder = UniversalService.getTempDirectory(type.toString());
            for (int i = 0; i < frames.size(); i++) {
                // Frames are numbered img00000.jpg onwards in one sequence across both pairs,
                // inside the transition's temp directory, and the paths appear in the same order.
                File file = new File(folder, String.format("img%05d.jpg", i));
                assertEquals(file.getAbsolutePath(), frames.get(i));
                assertTrue(file.exists());
            }
            for (int pair = 0; pair < 2; pair++) {
                // Pair p uses frames p*count through p*count+count-1. For example, if count were
                // 20, pair 1 would span frames 20 to 39 with frame 30 as its middle.
                Bitmap first = BitmapHelper.decodeFile(frames.get(pair * count));
                Bitmap middle = BitmapHelper.decodeFile(frames.get(pair * count + count / 2));
                Bitmap last = BitmapHelper.decodeFile(frames.get(pair * count + count - 1));
                assertEquals(720, first.getWidth());
                assertTrue(type + " pair " + pair + " first", looksLike(first, photos.get(pair)));
                assertTrue(type + " pair " + pair + " last", looksLike(last, photos.get(pair + 1)));
                // A middle frame close to neither slide shows that the transition changed the
                // picture between them.
                assertFalse(looksLike(middle, photos.get(pair)) || looksLike(middle, photos.get(pair + 1)));
            }
        }
    }

    @Test
    public void everyTransitionStartsAtTheCurrentSlideEndsAtTheNextAndDiffersFromTheOthers() {
        // The slides are shrunk to 72x72 so that every transition type stays fast to check.
        Bitmap current = Bitmap.createScaledBitmap(photos.get(0), 72, 72, true);
        Bitmap next = Bitmap.createScaledBitmap(photos.get(1), 72, 72, true);
        int last = Transitions.frameCount - 1;
        List<int[]> middles = new ArrayList<>();
        for (TransitionType type : TransitionType.values()) {
            // Only the first transition listed for each type is tested.
            Transitions.Transition transition = type.getTransitions().get(0);
            transition.setBitmaps(current, next);
            Bitmap middle;
            // A non-null mask marks a mask transition, which is checked for full transparency at
            // frame 0 and full opacity at the last frame. Other types are checked as frames that
            // match the current slide exactly at the start and the next slide at the end.
            if (transition.getMask(72, 72, 0) != null) {
                for (int alpha : BitmapHelper.getPixels(transition.getMask(72, 72, 0))) {
                    assertEquals(type + " first mask", 0, Color.alpha(alpha));
                }
                for (int alpha : BitmapHelper.getPixels(transition.getMask(72, 72, last))) {
                    assertEquals(type + " last mask", 255, Color.alpha(alpha));
                }
                // last / 2 uses integer division, so the middle frame is index (frameCount - 1) /
                // 2.
                middle = transition.getMask(72, 72, last / 2);
            } else {
                assertTrue(type + " first", transition.getFrame(current, next, 0).sameAs(current));
                assertTrue(type + " last", transition.getFrame(current, next, last).sameAs(next));
                middle = transition.getFrame(current, next, last / 2);
            }
            int[] pixels = BitmapHelper.getPixels(middle);
            // Each middle is compared with every earlier type, including masks against frames, so
            // no two types may produce the same middle pixels.
            for (int[] other : middles) {
                assertFalse(type + " repeats another transition", Arrays.equals(pixels, other));
            }
            middles.add(pixels);
        }
    }

    @Test
    public void anEmptyThemeSendsNothingOneImageGivesNoFrameAndAThemeChangeStopsTheRun() throws Throwable {
        // An empty theme name makes the service send no callback at all.
        run(TransitionType.Shine, "");
        assertEquals(List.of(), codes);

        // Removing slides 1 and 2 leaves a single slide, so the run completes without writing any
        // transition frame.
        OfficebuildMovie.imagePaths.subList(1, 3).clear();
        run(TransitionType.Shine, "Shine");
        assertEquals(List.of(0, 1), codes);
        assertEquals(0, OfficebuildMovie.transitionFramePaths.size());

        // Another transition is chosen once the third frame is written.
        codes.clear();
        // Calling setUp again empties storage and restores the three slides, and clearing codes
        // first means only this run's codes are counted.
        setUp();
        // Before the third path is added, the list has size 2 and the hook saves CROSS_IN. The run
        // then stops with three paths and three files, yet still reports 0 and 1.
        OfficebuildMovie.transitionFramePaths = new ArrayList<String>() {
            @Override
            public boolean add(String path) {
                if (size() == 2) {
                    OfficeManager.saveTransition(TransitionType.CROSS_IN.toString());
                }
                return super.add(path);
            }
        };
        run(TransitionType.Shine, "Shine");
        assertEquals(List.of(0, 1), codes);
        assertEquals(3, OfficebuildMovie.transitionFramePaths.size());
        assertEquals(3, UniversalService.getTempDirectory("Shine").list().length);

        // A photo that cannot be read ends the run with the failure, in place of completion.
        codes.clear();
        // The list already holds three paths, so its hook does not fire again, and run saves Shine
        // afresh. The only change left is the missing third slide.
        new File(OfficebuildMovie.imagePaths.get(2)).delete();
        run(TransitionType.Shine, "Shine");
        assertEquals(List.of(0, 2), codes);
    }
}
