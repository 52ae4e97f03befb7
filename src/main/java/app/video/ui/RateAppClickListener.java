/*
 * Handles the positive button of a rating dialog: it counts the tap, opens the app's store listing
 * and closes the dialog.
 */
package app.video.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valrerex.musicvideo.videoeditor.BuildVideoView;
import com.valrerex.musicvideo.videoeditor.OfficeManager;

public class RateAppClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final BuildVideoView activity;

    public RateAppClickListener(BuildVideoView activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // rateyescounter is kept apart from the ratecounter used by AdCountClickListener; it reads
        // as 0 when absent, and commit writes it synchronously.
        int value = OfficeManager.preferences.getInt("rateyescounter", 0);
        value += 1;
        OfficeManager.editor.putInt("rateyescounter", value).commit();
        // The market URI is built from the app's own package name, so it follows whatever id the
        // app runs under.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Started for a result with request code 99.
        activity.startActivityForResult(intent, 99);
        dialog.dismiss();
    }
}
