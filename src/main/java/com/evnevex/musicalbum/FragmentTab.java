/*
 * Plain holder pairing a tab's title text with its fragment.
 */
package com.evnevex.musicalbum;

import androidx.fragment.app.Fragment;

public class FragmentTab {
    public String tabTitle;
    public Fragment tabFragment;
}
