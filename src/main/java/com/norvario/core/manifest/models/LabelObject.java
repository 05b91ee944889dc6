/*
 * A text label of the manifest, held as label and label1 in Manifest: its text, height, colours,
 * alpha, line count and alignment, all kept as text, numbers included.
 */
package com.norvario.core.manifest.models;

import java.io.Serializable;

public class LabelObject implements Serializable {

    private String text, height, textHex, backgroundHex, alpha, numLines, alignment;

    public String getText() {
        return text;
    }

    public String getHeight() {
        return height;
    }

    public String getTextHex() {
        return textHex;
    }

    public String getBackgroundHex() {
        return backgroundHex;
    }

    public String getAlpha() {
        return alpha;
    }

    public String getNumLines() {
        return numLines;
    }

    public String getAlignment() {
        return alignment;
    }
}
