/*
 * Slider settings as Gson reads them from the manifest: the link and timing, an optional row of
 * buttons, a separator line, the showsSettings flags with a position and colour, and two bands of
 * the same overlay type.
 */
package com.norvario.core.manifest.models;

import java.io.Serializable;

/**
 * The image slider: the feed at link cycles every delay milliseconds.
 */
public class SliderObject implements Serializable {

    private String link, ratio, asButton, separatorLineHex, separatorLineHeight, showsSettingsPosition, showsSettingsHex;
    /**
     * The only int here, so a manifest without delay leaves 0.
     */
    private int delay;
    private SliderButtonsObject withButtons;
    /**
     * False when the JSON leaves them out.
     */
    private boolean showsSettings, showsSettingsTextAndIcon;
    /**
     * Either band is null when the manifest leaves it out.
     */
    private SliderOverlayObject withHeaderOrFooter, overlay;

    public String getLink() {
        return link;
    }

    public int getDelay() {
        return delay;
    }

    public String getRatio() {
        return ratio;
    }

    public String getAsButton() {
        return asButton;
    }

    public String getSeparatorLineHex() {
        return separatorLineHex;
    }

    public String getSeparatorLineHeight() {
        return separatorLineHeight;
    }

    public SliderButtonsObject getWithButtons() {
        return withButtons;
    }

    public boolean isShowsSettings() {
        return showsSettings;
    }

    public String getShowsSettingsPosition() {
        return showsSettingsPosition;
    }

    public String getShowsSettingsHex() {
        return showsSettingsHex;
    }

    public boolean isShowsSettingsTextAndIcon() {
        return showsSettingsTextAndIcon;
    }

    public SliderOverlayObject getWithHeaderOrFooter() {
        return withHeaderOrFooter;
    }

    public SliderOverlayObject getOverlay() {
        return overlay;
    }
}
