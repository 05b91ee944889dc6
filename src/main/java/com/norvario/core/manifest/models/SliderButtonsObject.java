package com.norvario.core.manifest.models;

import java.io.Serializable;
import java.util.Vector;

/**
 * A row of round buttons over the slider, one per feature key.
 */
public class SliderButtonsObject implements Serializable {

    private Vector<String> buttons;
    private String buttonType, bgHex, bgAlpha, textHex;

    public Vector<String> getButtons() {
        return buttons;
    }

    public String getButtonType() {
        return buttonType;
    }

    public String getBgHex() {
        return bgHex;
    }

    public String getBgAlpha() {
        return bgAlpha;
    }

    public String getTextHex() {
        return textHex;
    }
}
