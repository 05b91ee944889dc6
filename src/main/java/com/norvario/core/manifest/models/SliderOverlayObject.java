/*
 * Holds one band's settings as read from the manifest, every value text, percents and sizes
 * included. A title and a subtitle each carry a colour and a text size and share one alignment;
 * the band also has a position, a percentOfSlider and a background colour and alpha.
 */
package com.norvario.core.manifest.models;

import java.io.Serializable;

/**
 * A band over the slider (overlay) or beside it (header or footer).
 */
public class SliderOverlayObject implements Serializable {

    /**
     * The three large images, left, centre and right, each pair a URL with a percent; any is null
     * when the manifest leaves it out.
     */
    private String position, percentOfSlider, backgroundHex, backgroundAlpha, title, titleHex, titleTextSize, subtitle, subtitleHex, subtitleTextSize, textAlignment, largeLeftURL, largeLeftPercent, largeCenterURL, largeCenterPercent, largeRightURL, largeRightPercent;

    public String getPosition() {
        return position;
    }

    public String getPercentOfSlider() {
        return percentOfSlider;
    }

    public String getBackgroundHex() {
        return backgroundHex;
    }

    public String getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleHex() {
        return titleHex;
    }

    public String getTitleTextSize() {
        return titleTextSize;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitleHex() {
        return subtitleHex;
    }

    public String getSubtitleTextSize() {
        return subtitleTextSize;
    }

    public String getTextAlignment() {
        return textAlignment;
    }

    public String getLargeLeftURL() {
        return largeLeftURL;
    }

    public String getLargeLeftPercent() {
        return largeLeftPercent;
    }

    public String getLargeCenterURL() {
        return largeCenterURL;
    }

    public String getLargeCenterPercent() {
        return largeCenterPercent;
    }

    public String getLargeRightURL() {
        return largeRightURL;
    }

    public String getLargeRightPercent() {
        return largeRightPercent;
    }
}
