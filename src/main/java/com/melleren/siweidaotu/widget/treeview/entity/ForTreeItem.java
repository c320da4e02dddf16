/*
 * Serializable callback that takes a tree level (floor) and a child node of type T.
 */
package com.melleren.siweidaotu.widget.treeview.entity;

import java.io.Serializable;

public interface ForTreeItem<T extends NodeModel<?>> extends Serializable {
    void next(int floor, T child);
}
