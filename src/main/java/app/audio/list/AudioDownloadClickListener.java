/*
 * On a tap of the row's button, returns the path and name of the audio at the stored position to
 * the calling EstablishAudioActivity as RESULT_OK and closes it; the adapter's context must be
 * that activity.
 */
package app.audio.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valrerex.musicvideo.establishaudiofile.EstablishAudioActivity;

public class AudioDownloadClickListener implements View.OnClickListener {

    public final AudioListAdapter adapter;
    public final int position;

    public AudioDownloadClickListener(AudioListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Same extras as the row listener sets, so either tap gives the caller the same result.
        intent.putExtra("audiopath", adapter.audioItems.get(position).path);
        intent.putExtra("audioname", adapter.audioItems.get(position).name);

        ((EstablishAudioActivity) adapter.context).setResult(Activity.RESULT_OK, intent);

        ((EstablishAudioActivity) adapter.context).finish();

    }
}
