/*
 * Holds one theme's settings for drawing a mind map: the canvas background, plus the box, branch
 * line and text settings a node carries. NodeModel.refreshTheme copies every field except bgColor
 * into a node. The no-argument constructor gives the same style defaults a new NodeModel starts
 * with, and the other constructor sets all eleven fields at once with no checks.
 */
package com.melleren.siweidaotu.widget.treeview.entity;

import android.graphics.Color;

import androidx.annotation.Keep;

import com.evnevex.musicalbum.NodeColors;

import java.io.Serializable;

/**
 * 脑图节点主题Bean
 * 在这个Bean中声明脑图Tree中的主题配置
 * 包含:
 * 1.文本框
 * 2.树枝
 * 3.背景
 * 4.文字
 * 这四个大类，在小类中分别声明各种主题对应的一些配置，比如文本框的形状，颜色等
 */

@Keep
public class ThemeEntity implements Serializable {
    /**
     * The only theme field with no NodeModel counterpart, so refreshTheme never copies it into a
     * node.
     */
    private int bgColor;//背景颜色

    /**
     * boxShape and lineShape are plain ints that default to 0; this class sets no range for them.
     */
    private int boxShape;//文本框Shape的形状
    private int boxColor;//文本框的颜色
    private int boxStrokeSize;//文本框的描边大小
    private int boxStrokeColor;//文本框的描边颜色

    private int lineShape;//树枝线的形状
    private int lineColor;//树枝线的颜色
    private int lineSize;//树枝线的大小

    /**
     * Copied into NodeModel.fontStyle by refreshTheme; null is accepted here, and NodeModel.equals
     * treats two null styles as equal.
     */
    private String fontStyle;//字体样式
    private int fontColor;//字体颜色
    private int fontSize;//字体大小

    /**
     * The style defaults match NodeModel's field initializers, so refreshing a new node with a new
     * ThemeEntity leaves its style as it was.
     */
    public ThemeEntity() {
        // Parsed on each construction into an opaque white ARGB int.
        this.bgColor = Color.parseColor("#ffffff");
        this.boxShape = 0;
        this.boxColor = NodeColors.Box.FILL;
        this.boxStrokeSize = 0;
        this.boxStrokeColor = NodeColors.Box.STROKE;
        this.lineShape = 0;
        this.lineColor = NodeColors.Line.COLOR;
        this.lineSize = 1;
        this.fontStyle = "\u9ed8\u8ba4\u5b57\u4f53";
        this.fontColor = NodeColors.Font.COLOR;
        this.fontSize = 14;
    }

    /**
     * The order of the last arguments differs from NodeModel's field order: fontStyle comes before
     * fontColor and fontSize. Because fontColor and fontSize are both ints, passing them in the
     * wrong order still compiles.
     */
    public ThemeEntity(int bgColor, int boxShape, int boxColor, int boxStrokeSize, int boxStrokeColor, int lineShape, int lineColor, int lineSize, String fontStyle, int fontColor, int fontSize) {
        this.bgColor = bgColor;
        this.boxShape = boxShape;
        this.boxColor = boxColor;
        this.boxStrokeSize = boxStrokeSize;
        this.boxStrokeColor = boxStrokeColor;
        this.lineShape = lineShape;
        this.lineColor = lineColor;
        this.lineSize = lineSize;
        this.fontStyle = fontStyle;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
    }

    @Override
    public String toString() {
        return "ThemeEntity{" +
                "bgColor=" + bgColor +
                ", boxShape=" + boxShape +
                ", boxColor=" + boxColor +
                ", boxStrokeSize=" + boxStrokeSize +
                ", boxStrokeColor=" + boxStrokeColor +
                ", lineShape=" + lineShape +
                ", lineColor=" + lineColor +
                ", lineSize=" + lineSize +
                ", fontStyle='" + fontStyle + '\'' +
                ", fontColor=" + fontColor +
                ", fontSize=" + fontSize +
                '}';
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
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

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
