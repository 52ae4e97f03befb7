/*
 * Loads a downloaded animated theme for the movie editor. In the background it sets the theme
 * folder path from external storage, the app folder name and themeName, then refills the shared
 * themeImagePaths list with the files that folder holds. Afterwards it shows the first of them in
 * themeImageView, or hides that view, and closes the loading dialog. The boolean result is true
 * unless an exception was thrown, so a missing or empty folder still counts as loaded, and
 * onPostExecute checks the list itself.
 */
package app.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;
import com.valrerex.musicvideo.videoeditor.R;

import java.io.File;

import app.photo.task.BackgroundTask;

public class ThemeLoadTask extends BackgroundTask {

    public final OfficebuildMovie movie;

    public ThemeLoadTask(OfficebuildMovie movie) {
        this.movie = movie;
    }

    @Override
    public Object doInBackground() {

        StringBuilder builder = new StringBuilder();
        // For a themeName of Rose, the path ends in the app folder name followed by /.Themes/Rose.
        builder.append(Environment.getExternalStorageDirectory()).append("/");
        OfficebuildMovie.setAnimatedThemePath(builder.append(movie.getResources()
                .getString(R.string.app_folder_name)).append("/.Themes/").append(movie.themeName).toString());

        boolean loaded = false;
        Log.e("animated_background", "==" + OfficebuildMovie.DOWNLOAD_ANIMATED_THEME_PATH);
        try {

            // The shared static list is emptied before it is refilled, so switching themes
            // does not mix files from two themes or keep those of the last one.
            if (OfficebuildMovie.themeImagePaths != null && OfficebuildMovie.themeImagePaths.size() > 0) {
                OfficebuildMovie.themeImagePaths.clear();
            }
            File folder = new File(OfficebuildMovie.DOWNLOAD_ANIMATED_THEME_PATH);
            // A missing folder, or a path that names a plain file, leaves themeImagePaths empty,
            // and the view is then hidden.
            if (folder.isDirectory()) {

                String path = OfficebuildMovie.DOWNLOAD_ANIMATED_THEME_PATH;

                File directory = new File(path);

                // Collect the image files of the downloaded theme
                if (directory.exists()) {
                    // ThemeFileFilter decides which entries count. listFiles returns null on an
                    // I/O error, which is checked below. Its order is not defined, so the first
                    // path is whichever file the system listed first.
                    File[] files = directory.listFiles(new OfficebuildMovie.ThemeFileFilter());

                    if (files != null) {
                        int iCount = files.length;
                        if (iCount > 0) {

                            for (int i = 0; i < iCount; i++) {
                                final BitmapFactory.Options options = new BitmapFactory.Options();
                                // Only the image size is decoded here; no pixel memory is
                                // allocated for each file.
                                options.inJustDecodeBounds = true;

                                BitmapFactory.decodeFile(files[i].getAbsolutePath(), options);

                                OfficebuildMovie.themeImagePaths.add(files[i].getAbsolutePath().toString());
                            }
                        }
                    }
                }

            }
            loaded = true;
        } catch (Exception e) {
            loaded = false;
        }
        return loaded;
    }

    @Override
    public void onPostExecute(Object result) {

        // Both a true result and a non-empty list are needed, so the view is shown only when at
        // least one theme file was found.
        if ((boolean) result && OfficebuildMovie.themeImagePaths != null && !OfficebuildMovie.themeImagePaths.isEmpty()) {
            movie.themeImageView.setVisibility(View.VISIBLE);
            movie.themeImageView.setAdjustViewBounds(true);


            RequestBuilder<Bitmap> request = Glide.with(movie).asBitmap();
            request.load(OfficebuildMovie.themeImagePaths.get(0).toString());
            // A signature from the current time makes every load a new cache key, and with no disk
            // cache the file is decoded again each time, so a replaced theme file at the same path
            // is picked up.
            request.apply(RequestOptions.signatureOf(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(new ThemeImageTarget(this));
        } else {
            movie.themeImageView.setVisibility(View.GONE);

        }
        Context context;
        if (movie.loadingDialog.isShowing()) {
            // The dialog's context is unwrapped to its base context to find the owning activity;
            // the dialog is dismissed unless that activity is already finishing.
            context = ((ContextWrapper) movie.loadingDialog.getContext()).getBaseContext();
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                movie.loadingDialog.dismiss();
            }
        }
    }

    /**
     * Errors and cancellation neither change the theme view nor close the loading dialog.
     */
    @Override
    public void onError(Throwable caught) {

    }

    @Override
    public void onCancelled() {

    }
}
