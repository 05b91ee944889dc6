/*
 * An image block of the manifest, of which Manifest holds image and image1: its url, display type
 * and height, the image's own height and width, a background colour and alpha, and a left and
 * right button, each with a location. Every value is text as read, sizes included, so a reader
 * parses any number itself.
 */
package com.norvario.core.manifest.models;

import java.io.Serializable;

public class ImageObject implements Serializable {

    private String url, displayType, displayHeight, actualImageHeight, actualImageWidth, bgHex, bgAlpha, leftButton, leftButtonLocation, rightButton, rightButtonLocation;

    public String getUrl() {
        return url;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getDisplayHeight() {
        return displayHeight;
    }

    public String getActualImageHeight() {
        return actualImageHeight;
    }

    public String getActualImageWidth() {
        return actualImageWidth;
    }

    public String getBgHex() {
        return bgHex;
    }

    public String getBgAlpha() {
        return bgAlpha;
    }

    public String getLeftButton() {
        return leftButton;
    }

    public String getLeftButtonLocation() {
        return leftButtonLocation;
    }

    public String getRightButton() {
        return rightButton;
    }

    public String getRightButtonLocation() {
        return rightButtonLocation;
    }
}
