/*
 * Holds a bar's settings as Gson reads them from the manifest; every value, the line count and
 * alpha included, is text, so readers parse it themselves.
 */
package com.norvario.core.manifest.models;

import com.norvario.core.models.FeatureObject;

import java.io.Serializable;

/**
 * A bar of one or two lines of text with a left, centre and right icon. The toolbar is one too.
 */
public class FoobarObject implements Serializable {

    /**
     * All fourteen are plain text; the top and bottom lines each have their own text, colour,
     * alignment and font style.
     */
    private String backgroundColor, alpha, numLines, topLineText, topLineTextColor, topLineTextAlignment, topLineFontStyle, bottomLineText, bottomLineTextColor, bottomLineTextAlignment, bottomLineFontStyle, leftIcon, rightIcon, centerIcon;
    /**
     * Unlike the key lists of BuildObject and SubmenuObject, these are whole features read inline,
     * not keys into the manifest's features map.
     */
    private FeatureObject leftItem, rightItem;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Only background, line count, top text and colour and the three icons have setters, so just
     * these can be changed after reading; the rest stay as read.
     */
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getAlpha() {
        return alpha;
    }

    public String getNumLines() {
        return numLines;
    }

    public void setNumLines(String numLines) {
        this.numLines = numLines;
    }

    public String getTopLineText() {
        return topLineText;
    }

    public void setTopLineText(String topLineText) {
        this.topLineText = topLineText;
    }

    public String getTopLineTextColor() {
        return topLineTextColor;
    }

    public void setTopLineTextColor(String topLineTextColor) {
        this.topLineTextColor = topLineTextColor;
    }

    public String getTopLineTextAlignment() {
        return topLineTextAlignment;
    }

    public String getTopLineFontStyle() {
        return topLineFontStyle;
    }

    public String getBottomLineText() {
        return bottomLineText;
    }

    public String getBottomLineTextColor() {
        return bottomLineTextColor;
    }

    public String getBottomLineTextAlignment() {
        return bottomLineTextAlignment;
    }

    public String getBottomLineFontStyle() {
        return bottomLineFontStyle;
    }

    public String getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(String leftIcon) {
        this.leftIcon = leftIcon;
    }

    public String getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(String rightIcon) {
        this.rightIcon = rightIcon;
    }

    public String getCenterIcon() {
        return centerIcon;
    }

    public void setCenterIcon(String centerIcon) {
        this.centerIcon = centerIcon;
    }

    public FeatureObject getLeftItem() {
        return leftItem;
    }

    public FeatureObject getRightItem() {
        return rightItem;
    }
}
