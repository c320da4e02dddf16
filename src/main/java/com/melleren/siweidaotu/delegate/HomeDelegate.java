package com.melleren.siweidaotu.delegate;

import com.melleren.siweidaotu.baserecyclerview.BaseRefreshRecyclerViewManager;

/**
 * A list manager with pull to refresh, built on the shared base manager.
 */
public class HomeDelegate extends BaseRefreshRecyclerViewManager {

    private static final String TAG = "HomeDelegate";

}
