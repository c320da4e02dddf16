package com.melleren.siweidaotu.widget.treeview.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Objects;

/**
 * 脑图树Bean
 * A mind map's tree: its root node and the background colour behind it. Nodes refer to their
 * parent by id, so the tree has no back references and is saved as plain JSON.
 */
@Keep
public class TreeModel<T> implements Serializable {
    private NodeModel<T> rootNode;
    /**
     * Opaque white by default, the background of the default ThemeEntity.
     */
    private int bgColor = 0xFFFFFFFF;//背景颜色

    public TreeModel(NodeModel<T> rootNode) {
        this.rootNode = rootNode;
    }

    public NodeModel<T> getRootNode() {
        return rootNode;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Appends child to parent's children, one floor below it. A child whose id is already used in
     * the tree gets a new one, since parents are found by id.
     */
    public void addNode(NodeModel<T> parent, NodeModel<T> child) {
        // Starts below every possible id, so after the walk maxId holds the largest id in the
        // tree. Example: with ids 0, 1 and 2, a child with id 1 is given 3. With no root, nothing
        // is visited, and the child keeps its id.
        final long[] maxId = {Long.MIN_VALUE};
        final boolean[] used = {false};
        ergodicTree((floor, node) -> {
            maxId[0] = Math.max(maxId[0], node.getId());
            used[0] |= node.getId() == child.getId();
        });
        if (used[0]) {
            child.setId(maxId[0] + 1);
        }
        // Floors are taken from the parent, so a child added under a floor-2 node is stored on
        // floor 3.
        child.setParentId(parent.getId());
        child.setFloor(parent.getFloor() + 1);
        child.setFloorInTreeView(parent.getFloorInTreeView() + 1);
        parent.getChildNodes().add(child);
    }

    /**
     * Removes node, with its whole subtree, from parent's children.
     */
    public void removeNode(NodeModel<T> parent, NodeModel<T> node) {
        LinkedList<NodeModel<T>> children = parent.getChildNodes();
        for (int i = 0; i < children.size(); i++) {
            // Matched by identity, not equals. Two nodes with the same text and style are equal,
            // but only this instance is removed. A node that is not a child leaves the list
            // unchanged.
            if (children.get(i) == node) {
                children.remove(i);
                return;
            }
        }
    }

    /**
     * Visits every node depth first, parents before their children, with the floor it was
     * reached at (the root is floor 0).
     */
    public void ergodicTree(ForTreeItem<NodeModel<T>> forTreeItem) {
        if (rootNode != null) {
            ergodic(rootNode, 0, forTreeItem);
        }
    }

    private void ergodic(NodeModel<T> node, int floor, ForTreeItem<NodeModel<T>> forTreeItem) {
        forTreeItem.next(floor, node);
        // A node whose child list is null is visited as a leaf.
        if (node.getChildNodes() != null) {
            for (NodeModel<T> child : node.getChildNodes()) {
                ergodic(child, floor + 1, forTreeItem);
            }
        }
    }

    /**
     * 应用主题: the theme's background for the map, its box, line and font style for every node.
     */
    public void applyTheme(ThemeEntity theme) {
        setBgColor(theme.getBgColor());
        // The root gets the theme too, since the walk starts with it.
        ergodicTree((floor, node) -> node.refreshTheme(theme));
    }

    /**
     * 深度克隆: the copy keeps the node ids, so it can replace this tree (undo/redo).
     */
    public TreeModel<T> copyNew() {
        // A tree with no root copies as another empty tree with the same background.
        TreeModel<T> copy = new TreeModel<>(rootNode == null ? null : rootNode.copyNew());
        copy.setBgColor(bgColor);
        return copy;
    }

    /**
     * Same background and same tree as NodeModel.equals compares it: text, style and shape of
     * every node, children in order.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TreeModel)) return false;
        TreeModel<?> other = (TreeModel<?>) obj;
        return bgColor == other.bgColor && Objects.equals(rootNode, other.rootNode);
    }

    /**
     * Only what equals compares: the background and the root's text.
     */
    @Override
    public int hashCode() {
        return Objects.hash(bgColor, rootNode == null ? null : rootNode.getValue());
    }

    @Override
    public String toString() {
        return "TreeModel{" +
                "rootNode=" + rootNode +
                ", bgColor=" + bgColor +
                '}';
    }
}
