/*
 * Holds one mind-map node: a value, an id, the id of its parent, an ordered list of child nodes,
 * layout indexes, and the box, line and font style used to draw it. The tree links downward only,
 * through childNodes. getParentNode finds a parent by id, searching from a start node it is given.
 * copyNew deep-copies a whole subtree, and refreshTheme overwrites the style fields from a
 * ThemeEntity. equals and hashCode compare the value, floor, style fields and children
 * recursively, and serialization writes the child list along with the node but drops the transient
 * focus flag.
 */
package com.melleren.siweidaotu.widget.treeview.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.evnevex.musicalbum.NodeColors;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedList;
import java.util.Objects;

/**
 * 脑图节点Bean
 */

@Keep
public class NodeModel<T> implements Serializable {
    /**
     * Set from the clock at construction; copyNew keeps it, so a copy shares its source's id.
     */
    private long id;//节点ID
    private T value; // 当前节点代表的值
    /**
     * Matched against getId() in getParentNode; it stays 0 unless a setter or copyNew sets it.
     */
    private long parentId;// 父节点Id，方便查找父节点
    /**
     * Children are ordered, and equals compares them position by position, so reordering the same
     * children makes two nodes unequal.
     */
    private LinkedList<NodeModel<T>> childNodes; // 子结点
    /**
     * Because it is transient, a deserialized node always reads false here.
     */
    private transient boolean focus; // 是否获取焦点,该属性不会被序列化

    private int floor;//当前Item所在当前树的层级
    private int floorInTreeView;//当前Item所在TreeView的层级
    private int indexInCurrentFloor;//当前Item在当前层级中的索引
    private int orientation;//当前Item所在方位

    /**
     * These style defaults equal those set by ThemeEntity's no-argument constructor, so a new node
     * looks like one refreshed with a default theme.
     */
    private int boxShape = 0;//文本框Shape的形状
    private int boxColor = NodeColors.Box.FILL;//文本框的颜色
    private int boxStrokeSize = 0;//文本框的描边大小
    private int boxStrokeColor = NodeColors.Box.STROKE;//文本框的描边颜色

    private int lineShape = 0;//树枝线的形状
    private int lineColor = NodeColors.Line.COLOR;//树枝线的颜色
    private int lineSize = 1;//树枝线的大小

    private int fontSize = 14;//字体大小
    /**
     * Same default string as ThemeEntity.fontStyle; equals compares it with TextUtils.equals, so
     * two nulls count as equal.
     */
    private String fontStyle = "\u9ed8\u8ba4\u5b57\u4f53";//字体样式
    private int fontColor = NodeColors.Font.COLOR;//字体颜色

    /**
     * Two nodes built within the same millisecond receive the same id, and getParentNode then
     * returns whichever of them it polls first.
     */
    public NodeModel(T value) {
        this.value = value;
        this.focus = false;

        this.id = System.currentTimeMillis();
        this.childNodes = new LinkedList<>();
    }

    @Override
    public String toString() {
        return "NodeModel{" +
                "id=" + id +
                ", value=" + value +
                ", parentId=" + parentId +
                ", childNodes=" + childNodes +
                ", focus=" + focus +
                ", floor=" + floor +
                ", floorInTreeView=" + floorInTreeView +
                ", indexInCurrentFloor=" + indexInCurrentFloor +
                ", orientation=" + orientation +
                ", boxShape=" + boxShape +
                ", boxColor=" + boxColor +
                ", boxStrokeSize=" + boxStrokeSize +
                ", boxStrokeColor=" + boxStrokeColor +
                ", lineShape=" + lineShape +
                ", lineColor=" + lineColor +
                ", lineSize=" + lineSize +
                ", fontSize=" + fontSize +
                ", fontStyle='" + fontStyle + '\'' +
                ", fontColor=" + fontColor +
                '}';
    }

    /**
     * 根据Id获取NodeModel的父NodeModel
     * 从mParent开始广度优先查找Id等于parentId的节点
     *
     * @param mParent 查找的起始节点
     * @return 找到的父节点，找不到时为null
     */
    public NodeModel<T> getParentNode(NodeModel mParent) {
        // A null start node yields null without any search.
        if (mParent == null) return null;
        // mParent's child list must not be null, since size() is called on it below.
        LinkedList<NodeModel<T>> tempModels = mParent.getChildNodes();
        // The queue is seeded with mParent's children, then mParent itself, then the children once
        // more. Each polled node that does not match appends its own children, so the search works
        // level by level below mParent. Example: for mParent A with children B and C, the poll
        // order begins B, C, A, B, C, and the children of B and C follow.
        Deque<NodeModel<T>> deque = new ArrayDeque<>(tempModels);
        deque.add(mParent);
        if (tempModels.size() > 0) {
            deque.addAll(tempModels);
        }
        while (!deque.isEmpty()) {
            NodeModel<T> t = deque.poll();
            if (t == null) continue;
            // The first node in queue order whose id equals this node's parentId is returned, and
            // mParent itself can be that node.
            if (t.getId() == this.parentId) {
                return t;
            } else {
                tempModels = t.getChildNodes();
                // A node with a null child list is passed over without adding anything.
                if (tempModels != null) {
                    if (tempModels.size() > 0) deque.addAll(tempModels);
                }
            }
        }
        // Reached when no node reachable from mParent has an id equal to parentId.
        return null;
    }

    /**
     * 深度克隆一个全新的对象
     *
     * @return 克隆出的节点
     */
    public NodeModel<T> copyNew() {
        // The value is passed by reference, so the copy and the source share the same value
        // object; only the node structure is duplicated.
        NodeModel<T> tempModel = new NodeModel<>(this.value);
        tempModel.setId(this.id);
        tempModel.setParentId(this.parentId);
        // Each child is copied recursively, so the whole subtree is new but keeps the original ids
        // and parentIds, which lets getParentNode work inside the copy.
        if (this.childNodes != null && this.childNodes.size() > 0) {
            for (NodeModel<T> item :
                    this.childNodes) {
                tempModel.childNodes.add(item.copyNew());
            }
        }

        // focus is copied here even though it is transient and would not survive serialization.
        tempModel.setFocus(this.focus);
        tempModel.setFloor(this.floor);
        tempModel.setFloorInTreeView(this.floorInTreeView);
        tempModel.setIndexInCurrentFloor(this.indexInCurrentFloor);
        tempModel.setOrientation(this.orientation);
        tempModel.setBoxShape(this.boxShape);
        tempModel.setBoxColor(this.boxColor);
        tempModel.setBoxStrokeSize(this.boxStrokeSize);
        tempModel.setBoxStrokeColor(this.boxStrokeColor);
        tempModel.setLineShape(this.lineShape);
        tempModel.setLineColor(this.lineColor);
        tempModel.setLineSize(this.lineSize);
        tempModel.setFontColor(this.fontColor);
        tempModel.setFontStyle(this.fontStyle);
        tempModel.setFontSize(this.fontSize);

        return tempModel;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public LinkedList<NodeModel<T>> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(LinkedList<NodeModel<T>> childNodes) {
        this.childNodes = childNodes;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getFloorInTreeView() {
        return floorInTreeView;
    }

    public void setFloorInTreeView(int floorInTreeView) {
        this.floorInTreeView = floorInTreeView;
    }

    public int getIndexInCurrentFloor() {
        return indexInCurrentFloor;
    }

    public void setIndexInCurrentFloor(int indexInCurrentFloor) {
        this.indexInCurrentFloor = indexInCurrentFloor;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getBoxShape() {
        return boxShape;
    }

    public void setBoxShape(int boxShape) {
        this.boxShape = boxShape;
    }

    public int getBoxColor() {
        return boxColor;
    }

    public void setBoxColor(int boxColor) {
        this.boxColor = boxColor;
    }

    public int getBoxStrokeSize() {
        return boxStrokeSize;
    }

    public void setBoxStrokeSize(int boxStrokeSize) {
        this.boxStrokeSize = boxStrokeSize;
    }

    public int getBoxStrokeColor() {
        return boxStrokeColor;
    }

    public void setBoxStrokeColor(int boxStrokeColor) {
        this.boxStrokeColor = boxStrokeColor;
    }

    public int getLineShape() {
        return lineShape;
    }

    public void setLineShape(int lineShape) {
        this.lineShape = lineShape;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * 根据主题刷新当前的偏好设置
     */
    public void refreshTheme(ThemeEntity tdata) {
        // Overwrites the ten style fields from the theme and touches nothing else: bgColor has no
        // counterpart on a node, and ids, value, children and layout indexes stay as they are.
        // Only this node changes, not its children. A null theme throws NullPointerException at
        // the first getter.
        this.setBoxShape(tdata.getBoxShape());
        this.setBoxColor(tdata.getBoxColor());
        this.setBoxStrokeSize(tdata.getBoxStrokeSize());
        this.setBoxStrokeColor(tdata.getBoxStrokeColor());
        this.setLineShape(tdata.getLineShape());
        this.setLineColor(tdata.getLineColor());
        this.setLineSize(tdata.getLineSize());
        this.setFontSize(tdata.getFontSize());
        this.setFontColor(tdata.getFontColor());
        this.setFontStyle(tdata.getFontStyle());
    }

    /**
     * Compares floor, value and every style field, then the children in order, recursing into each
     * pair, so two trees are equal only when they match node by node.
     */
    @Override
    public boolean equals(Object obj) {
        // equals leaves out id, parentId, focus, floorInTreeView, indexInCurrentFloor and
        // orientation, and so does hashCode.
        if (!(obj instanceof NodeModel)) return false;
        NodeModel tmp = (NodeModel) obj;

        if (this.getFloor() != tmp.getFloor()) return false;
        // Both values are cast to String, so a value of any other non-null type throws
        // ClassCastException here; TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals((String) this.getValue(), (String) tmp.getValue()))
            return false;
        if (this.getBoxShape() != tmp.getBoxShape()) return false;
        if (this.getBoxColor() != tmp.getBoxColor()) return false;
        if (this.getBoxStrokeSize() != tmp.getBoxStrokeSize()) return false;
        if (this.getBoxStrokeColor() != tmp.getBoxStrokeColor()) return false;
        if (this.getLineShape() != tmp.getLineShape()) return false;
        if (this.getLineColor() != tmp.getLineColor()) return false;
        if (this.getLineSize() != tmp.getLineSize()) return false;
        if (this.getFontSize() != tmp.getFontSize()) return false;
        if (this.getFontColor() != tmp.getFontColor()) return false;
        if (!TextUtils.equals(this.getFontStyle(), tmp.getFontStyle()))
            return false;

        LinkedList<NodeModel<T>> childNodesTmp = this.getChildNodes();
        LinkedList<NodeModel<T>> childNodesTarget = tmp.getChildNodes();
        // A null child list on either side makes the nodes unequal, even when both lists are null.
        if (childNodesTmp == null) return false;
        if (childNodesTarget == null) return false;
        if (childNodesTmp.size() != childNodesTarget.size()) return false;
        for (int i = 0; i < childNodesTmp.size(); i++) {
            if (!childNodesTmp.get(i).equals(childNodesTarget.get(i))) return false;
        }

        return true;
    }

    /**
     * Hashes the same fields that equals compares. The child list's hash calls each child's
     * hashCode, so equal trees get equal hashes. Changing a node after it is stored in a
     * hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                this.getValue(), this.getChildNodes(), this.getFloor(),
                this.getBoxColor(), this.getBoxShape(), this.getBoxStrokeSize(), this.getBoxStrokeColor(),
                this.getLineColor(), this.getLineShape(), this.getLineSize(),
                this.getFontColor(), this.getFontSize(), this.getFontStyle()
        );
    }
}
