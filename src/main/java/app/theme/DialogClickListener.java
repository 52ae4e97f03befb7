/*
 * Dialog button listener that ignores every click and does not store the activity it receives.
 */
package app.theme;

import android.content.DialogInterface;

import com.valrerex.musicvideo.pictheme.OfficeThemeActivity;

public class DialogClickListener implements DialogInterface.OnClickListener {

    public DialogClickListener(OfficeThemeActivity activity) {
    }

    public void onClick(DialogInterface dialog, int clickId) {
    }
}
