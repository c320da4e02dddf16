package com.normedex.sdk.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the shell's fragments.
 */
public class BaseFragmentV4 extends Fragment {
}
