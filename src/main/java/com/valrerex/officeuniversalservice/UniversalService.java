/*
 * An IntentService that renders transition frames between consecutive images of
 * OfficebuildMovie.imagePaths and writes them as JPEG files into a hidden folder named after the
 * theme. onHandleIntent stores the requested theme and calls renderSlides. For each pair of
 * neighbouring images, renderSlides takes a transition from OfficeManager's list, writes
 * Transitions.frameCount frames and appends each saved path to
 * OfficebuildMovie.transitionFramePaths. A run stops early when the static cancelled flag is set
 * or when OfficeManager's selected theme no longer equals this run's theme. Progress goes to a
 * ResultReceiver taken from the intent, and static fields hold the folder layout and helpers for
 * deletion.
 */
package com.valrerex.officeuniversalservice;

import app.util.BitmapHelper;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import app.video.effect.Transitions;
import com.bumptech.glide.Glide;

import com.valrerex.musicvideo.videoeditor.OfficeManager;
import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UniversalService extends IntentService {
    /**
     * Taken from the intent's "receiver" extra. It is used without a null check whenever a
     * non-empty theme is given.
     */
    public ResultReceiver receiver;
    public String themeName;
    public Bundle resultBundle;
    public static File externalStorageDir;
    /**
     * Shared across runs; renderSlides reads it in the conditions of both loops, and update sets
     * it.
     */
    public static boolean cancelled;
    /**
     * Running total of the lengths of the entries removed by deleteFolder; nothing in this class
     * resets it.
     */
    public static long totalBytes;
    public static File videoStoryDir;
    public static final File hiddenTempDir;
    public static final File filterTmpDir;
    public static final File tmpDir;
    public static final File tempDir;
    public static final File changeTmpDir;
    /** Working folders of a movie build: the video being made and the cut music. */
    public static final File videoFolder;
    public static final File audioFolder;
    /** The run state a new project starts from: not cancelled. */
    public static final boolean state = false;

    public UniversalService() {
        super(UniversalService.class.getName());
    }

    /**
     * Sets whether runs are cancelled; the arrange screen resets it to state before preparing.
     */
    public static void update(boolean newState) {
        cancelled = newState;
    }

    /**
     * Returns a child of hiddenTempDir and creates it, together with any missing parents, when
     * absent. The result of mkdirs is not checked.
     */
    public static File getTempDirectory(String name) {
        File dir = new File(hiddenTempDir, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * With n images there are n-1 pairs: (0,1), (1,2) and so on. For example, 3 images with
     * frameCount 10 give at most 20 files, img00000 to img00019. With fewer than two images the
     * loop body never runs, and the completion result is still sent.
     */
    public final void renderSlides() {
        Log.e("=== app ===", "::::" + this.isCurrentTheme());
        Log.e("=== Data Size ===", "::::" + OfficebuildMovie.imagePaths.size());

        // frameNumber keeps counting across pairs, so frame file names are sequential over the
        // whole run, not restarted for each pair.
        int index = 0;
        Bitmap current = null;
        int frameNumber = 0;
        while (index < OfficebuildMovie.imagePaths.size() - 1 && this.isCurrentTheme() && !cancelled) {
            File outputDir = getTempDirectory(this.themeName);
            Log.e("====", "Enter" + outputDir);
            // The first pair builds the current image from image 0: the source is scaled to fill a
            // frameSize square, and the source is then fitted onto that background.
            if (index == 0) {
                Log.e("====%%%%%===", "==name of theme " + OfficeManager.getSelectedTheme());
                Bitmap source = BitmapHelper.decodeFile(OfficebuildMovie.imagePaths.get(index));
                Bitmap background = BitmapHelper.scaleToFill(source, OfficebuildMovie.frameSize, OfficebuildMovie.frameSize);
                current = BitmapHelper.fitOnBackground(source, background, OfficebuildMovie.frameSize, OfficebuildMovie.frameSize, 1.0F, 0.0F);
                background.recycle();
                source.recycle();
                System.gc();
            } else {
                Log.e("==2==%%%%%===", "==name of theme " + OfficeManager.getSelectedTheme());
                // On later pairs, the previous pair's next image serves as the current one; it is
                // rebuilt from the file only when it is missing or recycled.
                if (current == null || current.isRecycled()) {
                    Bitmap source = BitmapHelper.decodeFile(OfficebuildMovie.imagePaths.get(index));
                    Bitmap background = BitmapHelper.scaleToFill(source, OfficebuildMovie.frameSize, OfficebuildMovie.frameSize);
                    current = BitmapHelper.fitOnBackground(source, background, OfficebuildMovie.frameSize, OfficebuildMovie.frameSize, 1.0F, 0.0F);
                    background.recycle();
                    source.recycle();
                }
            }

            int nextIndex = index + 1;
            Bitmap nextSource = BitmapHelper.decodeFile(OfficebuildMovie.imagePaths.get(nextIndex));
            Bitmap nextBackground = BitmapHelper.scaleToFill(nextSource, OfficebuildMovie.frameSize, OfficebuildMovie.frameSize);
            Bitmap next = BitmapHelper.fitOnBackground(nextSource, nextBackground, OfficebuildMovie.frameSize, OfficebuildMovie.frameSize, 1.0F, 0.0F);
            nextBackground.recycle();
            nextSource.recycle();
            System.gc();
            Transitions.prepare();
            // The transition is chosen cyclically by pair index; with 3 transitions, pair 4 uses
            // entry 1. An empty list makes the modulo throw ArithmeticException, which
            // onHandleIntent reports as code 2.
            Transitions.Transition transition = OfficeManager.transitionType.getTransitions()
                    .get(index % OfficeManager.transitionType.getTransitions().size());

            transition.setBitmaps(current, next);

            Bitmap frame = null;
            // Theme and cancel state are checked before every step, so a change stops the run
            // partway through a pair.
            for (int step = 0; step < Transitions.frameCount && this.isCurrentTheme() && !cancelled; ++step) {
                // For these mask themes, a copy of the current image is drawn and the mask is
                // applied with DST_OUT, which erases the pixels where the mask is opaque. The
                // cut-out is then drawn over the next image, so the next image shows through the
                // erased area. When getMask returns null, no new frame is composed at that step.
                if ((OfficeManager.getSelectedTheme().equalsIgnoreCase("OPEN_DOOR") ||
                        OfficeManager.getSelectedTheme().equalsIgnoreCase("FOUR_TRIANGLE") ||
                        OfficeManager.getSelectedTheme().equalsIgnoreCase("CROSS_OUT") ||
                        OfficeManager.getSelectedTheme().equalsIgnoreCase("CROSS_IN") ||
                        OfficeManager.getSelectedTheme().equalsIgnoreCase("PIN_WHEEL") ||
                        OfficeManager.getSelectedTheme().equalsIgnoreCase("HORIZONTAL_COLUMN_DOWNMASK") ||
                        OfficeManager.getSelectedTheme().equalsIgnoreCase("WIND_MILL") ||
                        OfficeManager.getSelectedTheme().equalsIgnoreCase("RECT_RANDOM") ||
                        OfficeManager.getSelectedTheme().equalsIgnoreCase("FOURCORNERCIRCLE") ||
                        OfficeManager.getSelectedTheme().equalsIgnoreCase("SKEW_LEFT_MEARGE") ||
                        OfficeManager.getSelectedTheme().equalsIgnoreCase("SKEW_RIGHT_SPLIT") ||
                        OfficeManager.getSelectedTheme().equalsIgnoreCase("SKEW_LEFT_SPLIT") ||
                        OfficeManager.getSelectedTheme().equalsIgnoreCase("SKEW_RIGHT_MEARGE"))) {
                    // Mask transitions: cut the mask out of the current image and lay it over the next one
                    Bitmap cutOut = Bitmap.createBitmap(OfficebuildMovie.frameSize, OfficebuildMovie.frameSize,
                            Bitmap.Config.ARGB_8888);
                    Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    Canvas cutOutCanvas = new Canvas(cutOut);
                    cutOutCanvas.drawBitmap(current, 0.0F, 0.0F, null);
                    if (transition.getMask(OfficebuildMovie.frameSize, OfficebuildMovie.frameSize, step) != null) {
                        cutOutCanvas.drawBitmap(transition.getMask(OfficebuildMovie.frameSize, OfficebuildMovie.frameSize, step),
                                0.0F, 0.0F, maskPaint);
                        frame = Bitmap.createBitmap(OfficebuildMovie.frameSize, OfficebuildMovie.frameSize,
                                Bitmap.Config.ARGB_8888);
                        Canvas frameCanvas = new Canvas(frame);
                        frameCanvas.drawBitmap(next, 0.0F, 0.0F, null);
                        frameCanvas.drawBitmap(cutOut, 0.0F, 0.0F, new Paint());
                    }
                } else {
                    frame = transition.getFrame(current, next, step);
                }

                // The FILL mapping from the frame's bounds to the frameSize square puts the x and
                // y scale factors in values[0] and values[4]. For example, a 960x960 frame with
                // frameSize 480 gets the factors 0.5 and is resized to 480x480.
                Matrix matrix = new Matrix();
                matrix.setRectToRect(new RectF(0.0F, 0.0F,
                                (float) frame.getWidth(), (float) frame.getHeight()),
                        new RectF(0.0F, 0.0F, (float) OfficebuildMovie.frameSize, (float) OfficebuildMovie.frameSize),
                        Matrix.ScaleToFit.FILL);
                float[] values = new float[9];
                matrix.getValues(values);
                frame = Bitmap.createScaledBitmap(frame, (int) ((float) frame.getWidth() *
                                values[0]), (int) ((float) frame.getHeight() *
                                values[4]),
                        true);
                // The theme is checked again so that no frame is saved once another theme has been
                // selected.
                if (this.isCurrentTheme()) {
                    // With frameNumber 7 the file is img00007.jpg. The counter advances even when
                    // the write fails, so a failure leaves a gap in the numbering.
                    File frameFile = new File(outputDir, String.format("img%05d.jpg", frameNumber));
                    ++frameNumber;

                    try {
                        // A frame left from an earlier run under the same name is removed before
                        // writing.
                        if (frameFile.exists()) {
                            frameFile.delete();
                        }

                        FileOutputStream fos = new FileOutputStream(frameFile);
                        boolean written = frame.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        // transitionFramePaths receives the paths of the frames written whole, in
                        // the order they were rendered.
                        if (written) {
                            OfficebuildMovie.transitionFramePaths.add(frameFile.getAbsolutePath());
                        }
                    } catch (FileNotFoundException notFound) {
                        notFound.printStackTrace();
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
            }

            // The next image becomes the current one for the following pair, so each image is
            // decoded only once after the first pair.
            index = nextIndex;
            current = next;
        }

        // This point is reached whether the run finished, was cancelled or was superseded by
        // another theme, and each case sends result code 1. Glide's disk cache is cleared here,
        // which Glide requires to happen off the main thread; onHandleIntent runs on the service's
        // worker thread.
        Glide.get(this).clearDiskCache();
        this.resultBundle.putString("result", "Ok Completed");
        this.receiver.send(1, this.resultBundle);
        Log.e("==app Runnugn", "====");
        this.stopSelf();
        this.isCurrentTheme();
    }

    /**
     * Depth-first: children are removed before the directory that holds them, and the given file
     * or folder is removed last. A failure is logged only for plain files.
     */
    public static void deleteRecursive(File file) {
        Log.d("DeleteRecursive", "DELETEPREVIOUS TOP" + file.getPath());
        if (file.isDirectory()) {
            String[] names = file.list();

            for (int i = 0; i < names.length; ++i) {
                File child = new File(file, names[i]);
                if (child.isDirectory()) {
                    Log.d("DeleteRecursive", "Recursive Call" + child.getPath());
                    deleteRecursive(child);
                } else {
                    Log.d("DeleteRecursive", "Delete File" + child.getPath());
                    boolean deleted = child.delete();
                    if (!deleted) {
                        Log.d("DeleteRecursive", "DELETE FAIL");
                    }
                }
            }
        }

        file.delete();
    }

    /**
     * Returns false for null or missing input. Otherwise children are removed first, and only the
     * result of deleting the given entry itself is returned; each entry's length is added to
     * totalBytes before it is deleted.
     */
    public static boolean deleteFolder(File file) {
        boolean deleted = false;
        if (file == null) {
            return false;
        } else {
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    if (children != null && children.length > 0) {
                        for (File child : children) {
                            deleteFolder(child);
                        }
                    }
                }

                totalBytes += file.length();
                deleted = file.delete();
            }

            return deleted;
        }
    }

    /**
     * themeName must be set first; onHandleIntent assigns it before calling renderSlides.
     */
    public final boolean isCurrentTheme() {
        return this.themeName.equals(OfficeManager.getSelectedTheme());
    }

    /**
     * IntentService calls this on a worker thread, one intent at a time.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        Log.d("UniversalService", "Service Started!");
        Log.e("===Started", "Service Started!");
        this.receiver = intent.getParcelableExtra("receiver");
        String theme = intent.getStringExtra("theme");
        this.resultBundle = new Bundle();
        // An empty or missing theme sends nothing to the receiver. Otherwise code 0 announces the
        // start, and an exception during rendering is sent as code 2 in place of code 1.
        if (!TextUtils.isEmpty(theme)) {
            this.receiver.send(0, Bundle.EMPTY);

            try {
                this.themeName = theme;
                renderSlides();
            } catch (Exception e) {
                this.resultBundle.putString("result", e.toString());
                this.receiver.send(2, this.resultBundle);
            }

        }
    }

    static {
        // Only File objects are built here; none of these folders is created at class
        // initialisation, and hidden temp folders are made on demand by getTempDirectory.
        externalStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        videoStoryDir = new File(externalStorageDir, "videostory");
        hiddenTempDir = new File(videoStoryDir, ".temp");
        filterTmpDir = new File(videoStoryDir, "filtertmp");
        tmpDir = new File(videoStoryDir, "tmp");
        tempDir = new File(videoStoryDir, "temp");
        changeTmpDir = new File(videoStoryDir, "changetmp");
        videoFolder = new File(videoStoryDir, "video");
        audioFolder = new File(videoStoryDir, "audio");
    }
}
