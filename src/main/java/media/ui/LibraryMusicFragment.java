/*
 * Builds the library page from two string arrays, track names and file names, paired by index. For
 * each track it checks whether its file already exists under app_folder_name/music on external
 * storage. The resulting AudioEntry list goes to an OfflineAudioAdapter with the activity as
 * context.
 */
package media.ui;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valrerex.musicvideo.videoeditor.R;

import app.audio.list.OfflineAudioAdapter;
import app.audio.model.AudioEntry;

import java.io.File;
import java.util.ArrayList;

/**
 * The "My library" page: the library's tracks; one whose file is in app_folder_name/music is
 * downloaded and returns that file, another downloads.
 */
public class LibraryMusicFragment extends Fragment {
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_audio_list, container, false);
        listView = rootView.findViewById(R.id.lvAudio);
        listView.setAdapter(new OfflineAudioAdapter(getActivity(), getLibraryTracks()));
        return rootView;
    }

    public ArrayList<AudioEntry> getLibraryTracks() {
        String[] names = getResources().getStringArray(R.array.library_track_names);
        // The loop runs over names, so files must be at least as long, or files[i] throws
        // ArrayIndexOutOfBoundsException.
        String[] files = getResources().getStringArray(R.array.library_track_files);
        File musicFolder = new File(Environment.getExternalStorageDirectory(),
                getString(R.string.app_folder_name) + "/music");
        ArrayList<AudioEntry> tracks = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            File file = new File(musicFolder, files[i]);
            // Each entry keeps its index i and its full path. exists() is sampled once here, when
            // the view is created.
            tracks.add(new AudioEntry(names[i], files[i], file.exists(), i, file.getAbsolutePath()));
        }
        return tracks;
    }
}
