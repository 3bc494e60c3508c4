package app.channel2;

import androidx.fragment.app.Fragment;

/** Base of the live page: the androidx Fragment. */
public abstract class BaseFragment extends Fragment {
}
