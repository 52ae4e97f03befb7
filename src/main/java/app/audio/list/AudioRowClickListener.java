/*
 * Row tap handler that returns the audio at the stored position, with its path and name, to the
 * calling EstablishAudioActivity as RESULT_OK and then closes it.
 */
package app.audio.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valrerex.musicvideo.establishaudiofile.EstablishAudioActivity;

public class AudioRowClickListener implements View.OnClickListener {

    public final AudioListAdapter adapter;
    public final int position;

    public AudioRowClickListener(AudioListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Same two extras as the download button's listener, so both taps give the caller an
        // identical result.
        Intent intent = new Intent();
        intent.putExtra("audiopath", adapter.audioItems.get(position).path);
        intent.putExtra("audioname", adapter.audioItems.get(position).name);

        ((EstablishAudioActivity) adapter.context).setResult(Activity.RESULT_OK, intent);

        ((EstablishAudioActivity) adapter.context).finish();
    }
}
