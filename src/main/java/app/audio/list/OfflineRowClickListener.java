package app.audio.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.audio.model.AudioEntry;

import com.valrerex.musicvideo.establishaudiofile.EstablishAudioActivity;


/**
 * Click handler of a library row and of its download button: a downloaded entry is returned to
 * the caller, otherwise it is downloaded if a network is available.
 */
public class OfflineRowClickListener implements View.OnClickListener {

    public final OfflineAudioAdapter adapter;
    public final int position;

    public OfflineRowClickListener(OfflineAudioAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The entry is read at tap time, so a changed list can give a different entry or an
        // out-of-range error.
        AudioEntry audioEntry = adapter.audioList.get(position);
        // A null downloaded flag throws on unboxing.
        if (audioEntry.downloaded) {
            Intent intent = new Intent();
            // Building through a StringBuilder turns a null path into the text "null" rather than
            // passing null; the concatenation below likewise turns a null name into "null".
            intent.putExtra("audiopath", new StringBuilder()
                    .append(audioEntry.filePath).toString());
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
