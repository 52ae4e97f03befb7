/*
 * Click listener that only dismisses the given dialog; the OfficebuildMovie argument is accepted
 * but not stored.
 */
package app.video.ui;

import android.app.Dialog;
import android.view.View;

import com.valrerex.musicvideo.videoeditor.OfficebuildMovie;

public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(OfficebuildMovie officebuildMovie, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
