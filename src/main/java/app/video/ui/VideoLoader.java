/*
 * Reloads the movie list from MediaStore. It queries external videos whose file path contains the
 * app folder name, newest first by date taken, and swaps the new cursor into the adapter after
 * closing the old one. It then refreshes the list, posts a toast, shows either the list or the
 * empty layout, and closes the progress dialog.
 */
package app.video.ui;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import com.valrerex.musicvideo.videoeditor.OfficeListedMovie;
import com.valrerex.musicvideo.videoeditor.R;

public class VideoLoader implements Runnable {

    public final ProgressDialog dialog;
    public final OfficeListedMovie movie;

    public VideoLoader(OfficeListedMovie movie, ProgressDialog dialog) {
        this.movie = movie;
        this.dialog = dialog;
    }

    public void run() {
        // The percent signs make the LIKE match the folder name anywhere in the path, so "X"
        // becomes "%X%".
        String folderString = "%"+ movie.getResources().getString(R.string.app_folder_name)+"%";
        String[] selectionArgs = {folderString};

        String[] projection = {
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.DATE_ADDED
        };

        Cursor cursor = movie.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data like ? ", selectionArgs,MediaStore.Video.VideoColumns.DATE_TAKEN+" DESC");

        // The old cursor is closed before it is replaced, so the adapter never keeps two open.
        movie.adapter.cursor.close();
        movie.adapter.cursor = cursor;
        // lastIndex is set to the new row count, for example 0 when no videos match.
        movie.adapter.lastIndex = movie.adapter.cursor.getCount();
        movie.adapter.notifyDataSetChanged();
        movie.adapter.notifyDataSetChanged();

        if (movie != null)
            movie.runOnUiThread(new Thread(new ToastRunnable(this)));

        // Zero rows shows the empty layout and hides the list; one or more rows does the reverse.
        if(cursor.getCount()<=0){
            movie.emptyLayout.setVisibility(View.VISIBLE);
            movie.moviesList.setVisibility(View.GONE);
        }else{
            movie.emptyLayout.setVisibility(View.GONE);
            movie.moviesList.setVisibility(View.VISIBLE);
        }
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
