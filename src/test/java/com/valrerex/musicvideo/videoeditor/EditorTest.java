/*
 * Robolectric tests for the photo editor RewriteEditor and for the effect and adjustment code it
 * uses. Most tests open the editor on a generated 400 x 300 JPEG through the intent extras
 * "imguri" and "output", wait for its five tool buttons, then click tools, Next and Back and check
 * the bitmap shown and the bitmaps stored in EditorResources' static fields. Slider changes are
 * released by calling the seek bar listener directly, then the test waits for the adjusted bitmap
 * to appear. The last two tests call PhotoFilterEffects and applyAdjustment without opening the
 * screen, to pin exact pixel results.
 */
package com.valrerex.musicvideo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrerex.musicvideo.rewritephoto.rewritemaker.RewriteEditor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.BitmapHelper;
import app.filter.effect.FilterProcessor;
import app.filter.effect.PhotoFilterEffects;

import app.font.store.EditorResources;

/**
 * The photo editor, opened on a photo, its tools applied through its own buttons, saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File root;

    @Before
    public void setUp() {
        root = TestStorage.use();
        // The selected and original bitmaps are static in EditorResources, so they are cleared to
        // keep one test's picture out of the next.
        EditorResources.selectedBitmap = null;
        EditorResources.originalBitmap = null;
    }

    @After
    public void tearDown() {
        // ImageLoader is a process-wide singleton; destroying it after each test lets the next
        // editor initialise it again.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /** A 400x300 JPEG, top half red with a green top-left corner, bottom half blue. */
    private File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        // Clips intersect, so the first fill covers the top 150 rows and the second only the 100 x
        // 100 corner inside them.
        canvas.clipRect(0, 0, 400, 150);
        canvas.drawColor(Color.RED);
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(Color.GREEN);
        File file = new File(root, "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private RewriteEditor open(File output) throws Exception {
        return open("file://" + photo().getPath(), output);
    }

    private RewriteEditor open(String imguri, File output) throws Exception {
        Intent intent = new Intent(app, RewriteEditor.class)
                .putExtra("imguri", imguri)
                .putExtra("output", output.getPath());
        RewriteEditor editor = Robolectric.buildActivity(RewriteEditor.class, intent).setup().get();
        // The editor is treated as ready once all five tool buttons exist, polled for up to 10
        // seconds.
        Waits.until(() -> editor.toolButtons.size() == 5, 10000);
        return editor;
    }

    private static Bitmap shown(RewriteEditor editor) {
        Drawable drawable = editor.photoView.getDrawable();
        // Returns null when the view shows no bitmap drawable, so comparisons with it simply fail
        // instead of throwing.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Releases the seek bar at the level, then waits for the adjustment to be shown. */
    private static void release(RewriteEditor editor, int level) throws Exception {
        editor.contrastSeekBar.setProgress(level);
        // setProgress alone does not report the end of a drag, so the stop-tracking callback is
        // called by hand, which is where the adjustment is applied.
        shadowOf(editor.contrastSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(editor.contrastSeekBar);
        // The adjusted preview is ready when the view shows selectedBitmap and that bitmap is no
        // longer currentBitmap, that is, a new, not yet committed bitmap.
        Waits.until(() -> shown(editor) == EditorResources.selectedBitmap
                && EditorResources.selectedBitmap != editor.currentBitmap, 20000);
    }

    @Test
    public void effectRotateCropAndBrightnessAreSavedToTheOutput() throws Exception {
        File output = new File(root, "edited.jpg");
        RewriteEditor editor = open(output);
        AtomicBoolean drawnOffMain = new AtomicBoolean();
        RewriteEditor.editorFrame.addView(new View(app) {
            @Override
            public void draw(Canvas canvas) {
                // compareAndSet from false makes the flag sticky: once any draw happens off the
                // main thread it stays true.
                drawnOffMain.compareAndSet(false, Looper.myLooper() != Looper.getMainLooper());
                super.draw(canvas);
            }
        }, new FrameLayout.LayoutParams(1, 1));

        editor.toolButtons.get(0).performClick();
        // Effects are ready when all 15 result items exist and the thumbnails have been laid out
        // more than 100 pixels wide.
        Waits.until(() -> editor.resultItems.size() == 15 && editor.effectThumbs.width > 100, 20000);
        assertFalse(drawnOffMain.get());
        Screenshots.save(editor.getWindow().getDecorView(), "editor-effects");
        // Item 0 is the grey effect, judged by the values checked below.
        editor.resultItems.get(0).performClick();
        editor.nextButton.performClick();
        assertEquals(99, editor.mode);
        // the effect takes the shown photo alone: its 4:3 shape, photo pixels up to each edge
        Bitmap grey = editor.currentBitmap;
        assertEquals(4.0 / 3, (double) grey.getWidth() / grey.getHeight(), 0.02);
        // Grey values match Rec. 709 luma weights: the red top gives about 0.2126 x 255 = 54 and
        // the blue bottom about 0.0722 x 255 = 18.
        assertEquals(54, Color.red(grey.getPixel(grey.getWidth() / 2, 0)), 12);
        assertEquals(18, Color.red(grey.getPixel(grey.getWidth() / 2, grey.getHeight() - 1)), 12);
        // A fully opaque bottom-right pixel shows the effect added no transparent border.
        assertEquals(255, Color.alpha(grey.getPixel(grey.getWidth() - 1, grey.getHeight() - 1)));

        editor.toolButtons.get(2).performClick();
        int wide = editor.currentBitmap.getWidth();
        int high = editor.currentBitmap.getHeight();
        editor.rotateRightButton.performClick();
        editor.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One quarter turn swaps width and height, read before and after.
        assertEquals(high, editor.currentBitmap.getWidth());
        assertEquals(wide, editor.currentBitmap.getHeight());

        editor.toolButtons.get(1).performClick();
        Waits.until(() -> editor.cropView.getWidth() > 0, 5000);
        // the button labelled 3:2
        editor.cropRatioItems.get(3).performClick();
        Screenshots.save(editor.getWindow().getDecorView(), "editor-crop");
        editor.nextButton.performClick();
        // The 3:2 ratio gives width over height of 1.5 within 0.02.
        assertEquals(1.5, (double) editor.currentBitmap.getWidth() / editor.currentBitmap.getHeight(), 0.02);

        editor.toolButtons.get(3).performClick();
        release(editor, 80);
        editor.nextButton.performClick();

        // This second Next, with no tool open, saves to the output file and returns it as "muri"
        // with RESULT_OK.
        editor.nextButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(output.getPath(), shadowOf(editor).getResultIntent().getStringExtra("muri"));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(output)) {
            saved = BitmapFactory.decodeStream(in);
        }
        int w = saved.getWidth();
        int h = saved.getHeight();
        assertEquals(1.5, (double) w / h, 0.02);
        // grey, turned clockwise (the red top is now on the right), each grey raised by 80 - 50, to the edges
        for (int[] at : new int[][] {{w / 4, h / 2}, {0, h / 2}, {w / 4, 0}, {w / 4, h - 1}}) {
            // Left-half points come from the blue bottom, grey 18; right-half points come from the
            // red top, grey 54. Both gain 30, and red equals blue because the picture is grey.
            assertEquals(18 + 30, Color.red(saved.getPixel(at[0], at[1])), 12);
            assertEquals(18 + 30, Color.blue(saved.getPixel(at[0], at[1])), 12);
        }
        for (int[] at : new int[][] {{w * 3 / 4, h / 2}, {w - 1, h / 2}, {w * 3 / 4, h - 1}}) {
            assertEquals(54 + 30, Color.red(saved.getPixel(at[0], at[1])), 12);
            assertEquals(54 + 30, Color.blue(saved.getPixel(at[0], at[1])), 12);
        }
    }

    @Test
    public void saveInAToolCommitsItAndBackDropsIt() throws Exception {
        RewriteEditor editor = open(new File(root, "edited.jpg"));
        Bitmap before = editor.currentBitmap;
        int w = before.getWidth();
        int h = before.getHeight();

        editor.toolButtons.get(2).performClick();
        editor.flipVerticalButton.performClick();
        editor.nextButton.performClick();
        Bitmap flipped = editor.currentBitmap;
        assertEquals(99, editor.mode);
        assertSame(flipped, shown(editor));
        // A vertical flip sends row 10 to row h - 11 and keeps the column, checked at both top
        // corners.
        assertEquals(before.getPixel(10, 10), flipped.getPixel(10, h - 11));
        assertEquals(before.getPixel(w - 11, 10), flipped.getPixel(w - 11, h - 11));

        editor.toolButtons.get(3).performClick();
        release(editor, 80);
        // Back inside a tool drops its uncommitted change: currentBitmap, the view and
        // selectedBitmap all stay the flipped bitmap.
        editor.backButton.performClick();
        assertEquals(99, editor.mode);
        assertSame(flipped, editor.currentBitmap);
        assertSame(flipped, shown(editor));
        assertSame(flipped, EditorResources.selectedBitmap);
        editor.toolButtons.get(1).performClick();
        editor.backButton.performClick();
        assertSame(flipped, editor.currentBitmap);
        assertSame(flipped, shown(editor));
        assertFalse(editor.isFinishing());

        // Back with no tool open closes the editor with RESULT_CANCELED.
        editor.backButton.performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    @Test
    public void belowTheMiddleBrightnessDarkensAndContrastSoftens() throws Exception {
        RewriteEditor editor = open(new File(root, "edited.jpg"));
        Bitmap photo = editor.currentBitmap;
        int x = photo.getWidth() / 2;
        int y = photo.getHeight() * 3 / 4;
        // x is mid-width and y three quarters down, inside the blue bottom half.
        assertEquals(255, Color.blue(photo.getPixel(x, y)), 3);
        editor.toolButtons.get(3).performClick();
        release(editor, 25);
        // Level 25 is 25 below the middle of 50, so blue 255 drops to 230.
        assertEquals(255 - 25, Color.blue(shown(editor).getPixel(x, y)), 3);
        editor.backButton.performClick();
        editor.toolButtons.get(4).performClick();
        release(editor, 0);
        // factor ((100 - 50) / 100)^2 draws each channel a quarter of the way from mid-grey
        assertEquals(159, Color.blue(shown(editor).getPixel(x, y)), 3);
        assertEquals(96, Color.red(shown(editor).getPixel(x, y)), 3);
    }

    @Test
    public void aContentPhotoTurnedByItsOrientationStandsUpright() throws Exception {
        byte[] jpeg = Files.readAllBytes(photo().toPath());
        ContentValues row = new ContentValues();
        row.put("_id", 5L);
        // The MediaStore row says orientation 90 while the JPEG carries no such tag, so the turn
        // must come from the content row.
        row.put("orientation", 90);
        FakeMediaStore.register().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "5");
        // The content resolver serves the JPEG's bytes for this URI, since no real file lies
        // behind it.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg));
        Bitmap turned = open(uri.toString(), new File(root, "edited.jpg")).currentBitmap;
        // A 400 x 300 photo turned a quarter becomes 300 x 400, ratio 0.75.
        assertEquals(0.75, (double) turned.getWidth() / turned.getHeight(), 0.02);
        // turned clockwise, the green corner is top right
        assertTrue(Color.green(turned.getPixel(turned.getWidth() - 5, 5)) > 200);
    }

    @Test
    public void everyEffectIndexGivesItsOwnResult() {
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                // Every channel stays within 0 to 255 (x * 6 up to 234, y * 8 up to 232, 200 - x *
                // 4 down to 44), and the gradients give each effect distinct pixels to change.
                source.setPixel(x, y, Color.rgb(x * 6, y * 8, 200 - x * 4));
            }
        }
        PhotoFilterEffects effects = new PhotoFilterEffects(app, source);
        List<int[]> results = new ArrayList<>();
        Bitmap last = null;
        for (int i = 0; i < 15; i++) {
            last = effects.applyEffect(i);
            assertEquals(40, last.getWidth());
            assertEquals(30, last.getHeight());
            int[] pixels = BitmapHelper.getPixels(last);
            for (int[] earlier : results) {
                // Each of the 15 results must differ from all earlier results and from the source,
                // and keep the 40 x 30 size.
                assertFalse("effect " + i, Arrays.equals(earlier, pixels));
            }
            assertFalse("effect " + i, Arrays.equals(BitmapHelper.getPixels(source), pixels));
            results.add(pixels);
        }
        // Index 15, past the 15 effects, gives back the very bitmap object of the last call.
        assertSame(last, effects.applyEffect(15));
    }

    @Test
    public void brightnessClampsAndContrastLevelZeroChangesNothing() {
        // A plain instance, never created by Robolectric; only the processor and static bitmap it
        // needs are set by hand.
        RewriteEditor editor = new RewriteEditor();
        Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.rgb(250, 5, 128));
        source.setPixel(1, 0, Color.rgb(200, 64, 30));
        EditorResources.selectedBitmap = source;
        editor.filterProcessor = new FilterProcessor(editor);

        editor.mode = 3;
        editor.applyAdjustment(10);
        // Brightness +10 on (250, 5, 128) gives (260, 15, 138), clamped to (255, 15, 138).
        assertEquals(Color.rgb(255, 15, 138), EditorResources.selectedBitmap.getPixel(0, 0));
        editor.applyAdjustment(-20);
        // The -20 result is measured from the original values (250 - 20 = 230, 5 - 20 clamped to
        // 0, 128 - 20 = 108), not from the clamped 255, so adjustments do not stack.
        assertEquals(Color.rgb(230, 0, 108), EditorResources.selectedBitmap.getPixel(0, 0));

        editor.mode = 4;
        editor.applyAdjustment(0);
        for (int x = 0; x < 2; x++) {
            int was = source.getPixel(x, 0);
            int now = EditorResources.selectedBitmap.getPixel(x, 0);
            // the factor is 1; only the cast to int may lose one
            assertEquals(Color.red(was), Color.red(now), 1);
            assertEquals(Color.green(was), Color.green(now), 1);
            assertEquals(Color.blue(was), Color.blue(now), 1);
        }
        editor.applyAdjustment(50);
        // At level 50 the channels 250 and 5 are pushed past the limits to 255 and 0, while 128,
        // at mid-grey, holds its value.
        assertEquals(Color.rgb(255, 0, 128), EditorResources.selectedBitmap.getPixel(0, 0));
    }
}
