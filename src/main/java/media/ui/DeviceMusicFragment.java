package media.ui;

import androidx.fragment.app.Fragment;

public class DeviceMusicFragment extends Fragment {
}
