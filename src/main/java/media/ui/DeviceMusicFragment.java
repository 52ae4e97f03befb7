/*
 * Lists the device's audio for picking. getDeviceAudio queries MediaStore's external audio table
 * for six columns sorted by title and turns each row into an AudioInfo. onCreateView hands that
 * list to an AudioListAdapter built on the host activity, so the query runs on the calling thread
 * whenever the view is created.
 */
package media.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideo.videoeditor.R;

import app.audio.list.AudioListAdapter;
import app.audio.model.AudioInfo;

import java.util.ArrayList;

/**
 * The "My music" page: the device's audio from MediaStore; a row or its button returns the track.
 */
public class DeviceMusicFragment extends Fragment {
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_audio_list, container, false);
        listView = rootView.findViewById(R.id.lvAudio);
        // With no tracks the list shows tvEmpty instead of rows.
        listView.setEmptyView(rootView.findViewById(R.id.tvEmpty));
        // The activity is the adapter's context: the rows return their result through it.
        listView.setAdapter(new AudioListAdapter(getActivity(), getDeviceAudio()));
        return rootView;
    }

    public ArrayList<AudioInfo> getDeviceAudio() {
        ArrayList<AudioInfo> audioItems = new ArrayList<>();
        // The reads below use indexes 0 to 5, so this column order must stay in step with them.
        String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.TITLE + " ASC");
        // A null cursor yields an empty list, which leaves the empty view showing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Duration is read as an int and size as a long; false is passed for every device
                // track.
                audioItems.add(new AudioInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4), false, cursor.getLong(5)));
            }
            // The cursor is closed only after every row has been copied into the list.
            cursor.close();
        }
        return audioItems;
    }
}
