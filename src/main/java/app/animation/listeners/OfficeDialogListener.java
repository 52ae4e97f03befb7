/*
 * Dialog click listener that takes no action and keeps no reference to the activity it is given.
 */
package app.animation.listeners;

import android.content.DialogInterface;

import com.valrerex.musicvideo.picanimation.OfficeAnimationActivity;

public class OfficeDialogListener implements DialogInterface.OnClickListener {

    public OfficeDialogListener(OfficeAnimationActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
