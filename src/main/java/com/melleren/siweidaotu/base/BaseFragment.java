package com.melleren.siweidaotu.base;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

/**
 * Base of the main screen's pages. A page either passes its layout to the constructor, which
 * inflates it as the page's view, or overrides onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The system re-creates fragments through this public no-argument constructor.
     */
    public BaseFragment() {
    }

    public BaseFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }
}
