/*
 * Tests saving a movie from OfficebuildMovie with the real ffmpeg and ffprobe programs:
 * BuilderTest helpers open the builder on three frames and choose frame, theme and music. A name
 * typed into the save dialog starts the build, and each test waits until the mp4 exists and
 * UniversalService.videoFolder is gone. Then it probes the mp4's duration and stream kinds and the
 * colours ffmpeg decodes from fixed 8x8 patches. Two more tests cover the name rules in the dialog
 * and a direct FfmpegRunner call that must fail, report the input's path and leave neither output
 * file. After each test BuilderTest's closeBuilder runs on a new BuilderTest instance.
 */
package com.valrerex.musicvideo.videoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import app.video.editor.ui.render.FfmpegRunner;
import app.video.editor.ui.render.MovieBuildCallbackBase;

import com.valrerex.officeuniversalservice.UniversalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The name dialog and createMovie's ffmpeg run, checked with ffprobe.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SaveMovieTest {
    File storage;

    @Before
    public void useStorage() {
        storage = TestStorage.use();
    }

    @After
    public void closeBuilder() {
        new BuilderTest().closeBuilder();
    }


    /**
     * stderr is merged into stdout, and the whole output is read before waitFor, so the process
     * cannot block on a full pipe and a non-zero exit fails with ffprobe's own text as the
     * message.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (InputStream in = process.getInputStream()) {
            String out = new String(in.readAllBytes());
            assertEquals(out, 0, process.waitFor());
            return out.trim();
        }
    }

    /** The colour of an 8x8 patch of the movie at a time, as ffmpeg decodes it. */
    private static int[] pixel(File movie, String time, int x, int y) throws Exception {
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", time, "-i", movie.getPath(), "-frames:v",
                "1", "-vf", "crop=8:8:" + x + ":" + y + ",scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = process.getInputStream().readAllBytes();
        return new int[]{(rgb[0] & 255) / 128, (rgb[1] & 255) / 128, (rgb[2] & 255) / 128};
    }

    /** The colour of an 8x8 patch of the movie in each of its frames, in order, as ffmpeg decodes them. */
    private static List<int[]> patch(File movie, int x, int y) throws Exception {
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-i", movie.getPath(), "-vf",
                "crop=8:8:" + x + ":" + y + ",scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = process.getInputStream().readAllBytes();
        List<int[]> frames = new ArrayList<>();
        for (int i = 0; i + 2 < rgb.length; i += 3) {
            frames.add(new int[]{rgb[i] & 255, rgb[i + 1] & 255, rgb[i + 2] & 255});
        }
        return frames;
    }

    /**
     * Opens the save dialog and fills in the name without pressing save, idling so that work
     * posted by the text change runs first.
     */
    private static Dialog typeName(OfficebuildMovie movie, String name) {
        movie.findViewById(R.id.btnSaveMovie).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edTxtFileName)).setText(name);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void saveWritesTheMovieWithMusicAndFrameThenOpensThePlayer() throws Exception {
        OfficebuildMovie movie = BuilderTest.openOnThreeFrames();
        BuilderTest.renderTransitions(movie);
        // Each rendered transition step is made a grey of its own, so that the movie tells them apart.
        List<String> steps = new ArrayList<>(OfficebuildMovie.transitionFramePaths);
        assertEquals(20, steps.size());
        for (int i = 0; i < steps.size(); i++) {
            Bitmap grey = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
            // Grey levels go 20, 40, … 200 and repeat from 20 at step 10, so step i is expected
            // back as 20 + (i mod 10) * 20.
            grey.eraseColor(Color.rgb(20 + i % 10 * 20, 20 + i % 10 * 20, 20 + i % 10 * 20));
            try (FileOutputStream out = new FileOutputStream(steps.get(i))) {
                grey.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
        BuilderTest.chooseFrame(movie, storage);
        BuilderTest.chooseMusic(movie, storage);
        // Progress 3 is shown as 00:03, and the ffprobe check below expects the movie's length
        // written as 2 × 1.5 s, that is 3 s within 0.1.
        movie.durationSeekBar.setProgress(3);
        assertEquals("00:03", movie.durationText.getText().toString());

        Dialog dialog = typeName(movie, "holiday");
        Screenshots.save(dialog.getWindow().getDecorView(), "builder_name_dialog");
        dialog.findViewById(R.id.btnNameSave).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(movie.progressDialog.isShowing());
        File mp4 = new File(storage, "videostory/holiday.mp4");
        assertEquals(mp4.getAbsolutePath(), movie.videoPath);
        // The save counts as done only once the mp4 exists and the working folder has been
        // removed, for up to two minutes.
        Waits.until(() -> mp4.exists() && !UniversalService.videoFolder.exists(), 120000);

        float seconds = Float.parseFloat(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", mp4.getPath()));
        assertEquals(2 * 1.5f, seconds, 0.1f);
        // Exactly one video stream followed by one audio stream, so the music was muxed in.
        assertEquals("video\naudio", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", mp4.getPath()));
        // Red slide, then green, under the yellow frame.
        assertArrayEquals(new int[]{1, 0, 0}, pixel(mp4, "0.5", 356, 356));
        assertArrayEquals(new int[]{0, 1, 0}, pixel(mp4, "1.9", 356, 356));
        // The corner patch lies under the chosen frame, so it is yellow rather than the slide's
        // red.
        assertArrayEquals(new int[]{1, 1, 0}, pixel(mp4, "0.5", 0, 0));
        // Every transition step once, in order, between the slides.
        List<Integer> greys = new ArrayList<>();
        for (int[] rgb : patch(mp4, 356, 356)) {
            // A frame counts as grey when its channels differ by less than 20, which excludes the
            // pure red and green slides. The number of greys must equal the number of steps, and
            // each must match its written level within 8.
            if (Math.abs(rgb[0] - rgb[1]) < 20 && Math.abs(rgb[1] - rgb[2]) < 20) {
                greys.add(rgb[1]);
            }
        }
        assertEquals(steps.size(), greys.size());
        for (int i = 0; i < greys.size(); i++) {
            assertEquals(20 + i % 10 * 20, greys.get(i), 8);
        }

        // MovieFinishRunnable opens the player and then ends the process: the exit is stopped here.
        SecurityManager before = System.getSecurityManager();
        // Allows every permission check except exit, which throws with the status, so the
        // finishing code's exit surfaces as an exception instead of stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        Throwable stopped = null;
        try {
            // Two simulated seconds run the posted finishing work; the previous security manager
            // is put back whatever happens.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        } catch (Throwable caught) {
            stopped = caught;
        } finally {
            System.setSecurityManager(before);
        }
        // The SecurityException may arrive wrapped, so causes are followed until it is found, and
        // it must report exit status 0.
        while (stopped != null && !(stopped instanceof SecurityException)) {
            stopped = stopped.getCause();
        }
        assertEquals("exit 0", stopped.getMessage());
        // The player is started through the application, so its intent is read from the
        // application's shadow and must carry the mp4's path.
        Intent player = shadowOf(movie.getApplication()).getNextStartedActivity();
        assertEquals(BuildVideoView.class.getName(), player.getComponent().getClassName());
        assertEquals(mp4.getAbsolutePath(), player.getStringExtra("videourl"));
    }

    @Test
    public void aChosenAnimatedThemeIsLaidOverTheSlidesUnderTheFrameWithTheMusic() throws Exception {
        OfficebuildMovie movie = BuilderTest.openOnThreeFrames();
        BuilderTest.chooseFrame(movie, storage);
        BuilderTest.chooseTheme(movie, storage);
        BuilderTest.chooseMusic(movie, storage);
        movie.durationSeekBar.setProgress(2);
        typeName(movie, "stars").findViewById(R.id.btnNameSave).performClick();
        File mp4 = new File(storage, "videostory/stars.mp4");
        Waits.until(() -> mp4.exists() && !UniversalService.videoFolder.exists(), 120000);

        // The theme's two discs, scaled to the movie, take turns frame by frame over the slides, in
        // the order that the preview plays them.
        boolean leftFirst = OfficebuildMovie.themeImagePaths.get(0).endsWith("s1.png");
        List<int[]> left = patch(mp4, 176, 176);
        List<int[]> right = patch(mp4, 536, 176);
        List<int[]> middle = patch(mp4, 356, 356);
        // 61 frames are expected at progress 2.
        assertEquals(61, left.size());
        for (int k = 0; k < left.size(); k++) {
            // When leftFirst is true, even frames show the left disc (white, min channel near 255)
            // and the right patch shows the slide's pure colour (min near 0), and odd frames swap.
            boolean first = (k % 2 == 0) == leftFirst;
            // white where a disc is, else the slide's pure colour
            assertEquals("frame " + k, first ? 255 : 0, Arrays.stream(left.get(k)).min().getAsInt(), 40);
            assertEquals("frame " + k, first ? 0 : 255, Arrays.stream(right.get(k)).min().getAsInt(), 40);
            // The middle patch's red channel is full for frames 0 to 29 (the red slide) and 0
            // afterwards (the green slide).
            assertEquals("frame " + k, k < 30 ? 255 : 0, middle.get(k)[0], 40);
        }
        assertEquals("video\naudio", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", mp4.getPath()));
        // Its white corner lies under the yellow frame.
        assertArrayEquals(new int[]{1, 1, 0}, pixel(mp4, "0.5", 0, 0));
    }

    @Test
    public void emptyOrExistingNameIsRefused() throws Exception {
        OfficebuildMovie movie = BuilderTest.openOnThreeFrames();
        // An empty name is refused with a toast.
        Dialog dialog = typeName(movie, "");
        dialog.findViewById(R.id.btnNameSave).performClick();
        assertEquals("Please Enter Movie Name.", ShadowToast.getTextOfLatestToast());

        // A file of the same name already in videostory is refused too. The dialog stays open, no
        // video path is set and the progress dialog is not shown.
        new File(storage, "videostory").mkdirs();
        assertTrue(new File(storage, "videostory/trip.mp4").createNewFile());
        ((EditText) dialog.findViewById(R.id.edTxtFileName)).setText("trip");
        dialog.findViewById(R.id.btnNameSave).performClick();
        assertEquals("Story Name Already Exist.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(movie.videoPath);
        assertFalse(movie.progressDialog.isShowing());
    }

    @Test
    public void failingFfmpegRunReportsItsMessageAndLeavesNoFile() throws Exception {
        // Text under an .mp3 name, so ffmpeg fails to read the input.
        File notAudio = new File(storage, "notaudio.mp3");
        try (FileWriter writer = new FileWriter(notAudio)) {
            writer.write("not a sound");
        }
        File work = new File(storage, "work.mp4");
        File target = new File(storage, "movie.mp4");
        List<String> events = new ArrayList<>();
        // The ffmpeg path comes from the string resource, and the run is given the work file and
        // the final target alongside the callback.
        FfmpegRunner.execute(RuntimeEnvironment.getApplication().getString(R.string.ffmpeg_path), Arrays.asList("-y", "-i", notAudio.getPath(),
                work.getPath()), work, target, new MovieBuildCallbackBase() {
            public void onStart() {
                events.add("start");
            }

            public void onMessage(String message) {
            }

            public void onSuccess(String message) {
                events.add("success");
            }

            public void onFailure(String message) {
                events.add("failure " + message);
            }

            public void onFinish() {
                events.add("finish");
            }
        });
        // The callbacks come asynchronously, so the test polls for up to 30 s until finish
        // arrives.
        Waits.until(() -> events.contains("finish"), 30000);
        // Exactly start, failure and finish in that order, with no success. The failure text must
        // contain the input path followed by ": ".
        assertEquals(3, events.size());
        assertEquals("start", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("failure ") && events.get(1).contains(notAudio.getPath() + ": "));
        // After a failed run neither the work file nor the target may exist.
        assertFalse(work.exists() || target.exists());
    }
}
