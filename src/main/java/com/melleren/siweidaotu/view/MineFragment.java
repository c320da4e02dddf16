/*
 * Shows a tab page whose view is inflated from its layout resource with no parent, so layout
 * params declared on the layout's root element are not applied.
 */
package com.melleren.siweidaotu.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landaria.yifang.R;
import com.melleren.siweidaotu.base.BaseFragment;

public class MineFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.mm_fragment_mine, null, false);
    }
}
