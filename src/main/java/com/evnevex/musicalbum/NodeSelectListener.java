/*
 * Callback interface that receives the selected tree node model holding String values.
 */
package com.evnevex.musicalbum;

import com.melleren.siweidaotu.widget.treeview.entity.NodeModel;

public interface NodeSelectListener {
    void onSelected(NodeModel<String> nodeModel);
}
