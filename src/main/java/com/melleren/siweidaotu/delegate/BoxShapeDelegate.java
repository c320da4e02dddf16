package com.melleren.siweidaotu.delegate;

import com.melleren.siweidaotu.baserecyclerview.BaseRecyclerViewManager;

public class BoxShapeDelegate extends BaseRecyclerViewManager {

    /**
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;

}
