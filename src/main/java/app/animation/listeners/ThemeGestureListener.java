/*
 * On a long press over a theme row, finds the theme under the finger and builds its folder path.
 * If that folder already exists, it returns the folder name and position to the calling screen and
 * closes it. Otherwise it starts a download when a network is available, or shows a no-connection
 * alert. The activity is reached only through the callback, which must be an
 * ActivityCallbackAdapter. Single taps are reported as handled.
 */
package app.animation.listeners;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.theme.model.ThemeItem;

import com.valrerex.musicvideo.picanimation.OfficeAnimationActivity;
import com.valrerex.musicvideo.videoeditor.R;


import java.io.File;

public class ThemeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final RecyclerView recyclerView;
    public final OfficeAnimationActivity.ThemeCallback callback;

    @Override
    public void onLongPress(MotionEvent e) {
        // Null when the press is not over a row, and then nothing happens.
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (view != null && callback != null) {
            int position = recyclerView.getChildAdapterPosition(view);
            ActivityCallbackAdapter adapter = (ActivityCallbackAdapter) callback;
            ThemeItem item = OfficeAnimationActivity.getThemeList(adapter.activity).get(position);
            StringBuilder builder = new StringBuilder();
            builder.append("/");
            // Stored in the activity's shared static theme path and read back just below, so the
            // two calls must stay in this order; e.g. folder name "love" gives "/<app folder
            // name>/.Themes/love".
            OfficeAnimationActivity.setThemePath(builder
                    .append(adapter.activity.context.getResources().getString(R.string.app_folder_name))
                    .append("/.Themes/").append(item.folderName).toString()
            );
            String foldername = OfficeAnimationActivity.getThemePath();
            if (new File(foldername).isDirectory()) {
                Intent intent = new Intent();
                intent.putExtra("foldername", new StringBuilder().append(item.folderName).toString());
                intent.putExtra("pos", item.getPosition());
                adapter.activity.setResult(Activity.RESULT_OK, intent);
                adapter.activity.finish();
                Log.e("==Exit ;", "===");
            } else {
                Log.e("==Download ;", "===");
                // The folder name serves as all three download arguments.
                if (adapter.activity.isNetworkAvailable()) {
                    adapter.activity.downloadTheme(item.folderName, item.folderName, item.folderName);
                } else {
                    adapter.activity.showAlertDialog(
                            adapter.activity,
                            "No Internet Connection",
                            "You don't have internet connection.",
                            false
                    );
                }
            }
        }
    }

    public ThemeGestureListener(OfficeAnimationActivity.ThemeTouchListener touchListener, OfficeAnimationActivity activity,
            RecyclerView recyclerView, OfficeAnimationActivity.ThemeCallback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
    }

    /**
     * Returning true marks the tap as consumed by the gesture detector.
     */
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
