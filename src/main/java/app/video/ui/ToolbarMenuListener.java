/*
 * Handles the two toolbar actions of BuildVideoView, delete and share, and pauses playback before
 * either. Delete asks for confirmation in a dialog whose buttons are handled by
 * DeleteVideoListener and ResetPlayIconListener, each given this listener. Share sends the video
 * file through a content URI and a chooser.
 */
package app.video.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import androidx.core.content.FileProvider;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.valrerex.musicvideo.videoeditor.BuildVideoView;
import com.valrerex.musicvideo.videoeditor.R;

import java.io.File;

/**
 * Menu item listener for the top toolbar.
 */
public class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {

    public final BuildVideoView activity;

    public ToolbarMenuListener(BuildVideoView activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_delete:
                // For delete, the play icon is set whenever a video view exists, even if the video
                // was already paused.
                if (activity.videoView != null) {
                    if (activity.videoView.isPlaying()) {
                        activity.videoView.pause();
                    }
                    activity.playButton.setBackgroundResource(R.mipmap.btn_music_play);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppDialogTheme);
                builder.setMessage("Delete this Video?");
                builder.setPositiveButton("OK",
                        new DeleteVideoListener(this));
                builder.setNegativeButton("Cancel",
                        new ResetPlayIconListener(this));
                builder.create().show();
                // Delete returns true at once and share breaks to the common return, so every
                // item, including an unknown id, reports the click as handled.
                return true;
            case R.id.action_share:
                if (activity.videoView != null) {
                    if (activity.videoView.isPlaying()) {
                        activity.videoView.pause();
                        activity.playButton.setBackgroundResource(R.mipmap.btn_music_play);
                    }
                }

                Intent share = new Intent(Intent.ACTION_SEND);
                // videoPath must lie under a path configured for this FileProvider authority, or
                // getUriForFile throws IllegalArgumentException. The content URI lets the
                // receiving app read a file it could not open by path.
                Uri uri = FileProvider.getUriForFile(activity, "com.valrerex.musicvideo.videoeditor.provider", new File(activity.videoPath));
                Uri file = Uri.parse(activity.videoPath);
                // The generic video type offers any app that accepts video in the chooser.
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(share, "Share Video using"));
                break;
        }
        return true;
    }
}
