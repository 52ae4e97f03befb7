/*
 * Dialog button handler that resets the activity's play button background to the play icon and
 * closes the dialog. It reaches the activity through the ToolbarMenuListener holder.
 */
package app.video.ui;

import android.content.DialogInterface;

import com.valrerex.musicvideo.videoeditor.R;

public class ResetPlayIconListener implements DialogInterface.OnClickListener {

    public final ToolbarMenuListener holder;

    public ResetPlayIconListener(ToolbarMenuListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.holder.activity.playButton.setBackgroundResource(R.mipmap.btn_music_play);
        dialog.dismiss();
    }
}
