/*
 * Turns a long press on a RecyclerView row into a theme choice. The row under the touch is matched
 * to its ThemeItem, and the theme's path is stored statically on the activity. If that folder
 * exists, its name and position go back as the activity result and the activity finishes.
 * Otherwise the theme is downloaded when a network is available, or a no-connection alert is
 * shown.
 */
package app.theme;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.valrerex.musicvideo.pictheme.OfficeThemeActivity;
import com.valrerex.musicvideo.videoeditor.R;

import app.theme.model.ThemeItem;

import java.io.File;

public class ThemeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final OfficeThemeActivity.ClickListener listener;
    public final RecyclerView recyclerView;

    /**
     * touchListener and activity are accepted but not stored; the activity is reached later
     * through the ThemeActivityHolder listener.
     */
    public ThemeGestureListener(OfficeThemeActivity.RecyclerTouchListener touchListener, OfficeThemeActivity activity, RecyclerView recyclerView, OfficeThemeActivity.ClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true marks single taps as consumed; a tap does nothing else.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Coordinates are in the RecyclerView's space; a press between rows finds no child and is
        // ignored.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && this.listener != null) {
            // The adapter position is used directly as the index into the activity's theme list,
            // so both must keep the same order.
            int position = recyclerView.getChildAdapterPosition(child);
            // The cast requires the listener to be a ThemeActivityHolder; any other ClickListener
            // throws ClassCastException.
            ThemeActivityHolder holder = (ThemeActivityHolder) this.listener;
            ThemeItem element = OfficeThemeActivity.getThemes(holder.activity).get(position);
            StringBuilder builder = new StringBuilder();
            builder.append("/");
            // Builds "/<app folder>/.studio/<folderName>", stored statically on the activity under
            // external storage and read back on the next line.
            OfficeThemeActivity.setThemePath(builder.append(holder.activity.context.getResources().getString(R.string.app_folder_name)).append("/.studio/").append(element.folderName).toString());
            if (new File(OfficeThemeActivity.getThemePath()).exists()) {
                Intent intent = new Intent();
                intent.putExtra("foldername", new StringBuilder().append(element.folderName).toString());
                intent.putExtra("pos", element.getPosition());
                holder.activity.setResult(Activity.RESULT_OK, intent);
                holder.activity.finish();
                Log.e("==Exit ;", "===");
                return;
            }
            Log.e("==Download ;", "===");
            if (holder.activity.isNetworkAvailable()) {
                // The folder name is passed for all three arguments.
                holder.activity.downloadTheme(element.folderName, element.folderName, element.folderName);
            } else {
                holder.activity.showAlertDialog(holder.activity, "No Internet Connection", "You don't have internet connection.", false);
            }
        }
    }
}
