/*
 * Shows only the fragment_one layout.
 */
package app.video.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrerex.musicvideo.videoeditor.R;

public class FragmentOne extends Fragment {

    public FragmentOne() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the fragment manager, which
        // adds it to the container itself.
        return inflater.inflate(R.layout.fragment_one, container, false);
    }
}
