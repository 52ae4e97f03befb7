package media.ui;

import androidx.fragment.app.Fragment;

public class LibraryMusicFragment extends Fragment {
}
