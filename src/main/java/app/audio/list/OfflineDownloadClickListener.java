package app.audio.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.audio.model.AudioEntry;

import com.valrerex.musicvideo.establishaudiofile.EstablishAudioActivity;


/**
 * Download-button handler: a downloaded entry is returned to the caller, otherwise it is
 * downloaded if a network is available.
 */
public class OfflineDownloadClickListener implements View.OnClickListener {

    public final OfflineAudioAdapter adapter;
    public final int position;

    public OfflineDownloadClickListener(OfflineAudioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AudioEntry audioEntry = adapter.audioList.get(position);
        // Unboxing a Boolean, so a null downloaded flag throws here.
        if (audioEntry.downloaded) {
            Intent intent = new Intent();
            // Building through a StringBuilder turns a null path into the text "null" rather than
            // passing null.
            intent.putExtra("audiopath",
                    new StringBuilder().append(audioEntry.filePath).toString()
            );
            // Concatenation likewise turns a null name into "null".
            intent.putExtra("audioname", "" + audioEntry.name);

            ((EstablishAudioActivity) adapter.context).setResult(Activity.RESULT_OK, intent);

            ((EstablishAudioActivity) adapter.context).finish();
        } else {
            if (adapter.hasNetworkConnection()) {
                adapter.startDownload(audioEntry.url, audioEntry.filePath, audioEntry.name);
            } else {
                adapter.showMessageDialog(
                        adapter.context,
                        "No Internet Connection",
                        "You don't have internet connection.",
                        false
                );
            }
        }
    }
}
