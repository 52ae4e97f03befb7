/*
 * Positive-button handler for the delete confirmation dialog. It reads the video's file path from
 * the adapter's cursor, deletes the file, asks the media scanner to rescan that path and hands off
 * to the activity's deleting dialog.
 */
package app.ui.video;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

public class DeleteClickListener implements DialogInterface.OnClickListener {

    public final VideoListAdapter adapter;
    public final int position;

    public DeleteClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This moves the same cursor that binding and clicks use, so the row must be chosen before
        // reading the path.
        VideoListAdapter.getCursor(adapter).moveToPosition(position);
        String videoPath = VideoListAdapter.getColumnValue(adapter, VideoListAdapter.getCursor(adapter), MediaStore.Video.VideoColumns.DATA);
        File videoFile = new File(videoPath);
        // A file that is already missing skips deletion but still reaches showDeletingDialog. A
        // failed delete shows a toast and stops there.
        if (videoFile.exists()) {
            if (!videoFile.delete()) {
                Toast.makeText(VideoListAdapter.getContext(adapter), "Video could not be deleted", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
            // The rescan lets the media store drop its entry for the deleted path.
            MediaScannerConnection.scanFile(VideoListAdapter.getContext(adapter), new String[]{videoPath}, new String[]{"video/mp4"}, null);
        }

        adapter.activity.showDeletingDialog();
        dialog.dismiss();
    }
}
