package app.video.ui;

import android.content.Intent;
import android.net.Uri;
import androidx.core.content.FileProvider;
import android.view.View;

import com.valrerex.musicvideo.videoeditor.BuildVideoView;

import java.io.File;

public class ShareVideoClickListener implements View.OnClickListener {

    public final BuildVideoView activity;

    public ShareVideoClickListener(BuildVideoView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
            Uri contentUri = FileProvider.getUriForFile(activity,
                    "com.valrerex.musicvideo.videoeditor.provider", new File(activity.videoPath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(contentUri, "video/*");
            // The read grant lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
    }
}
