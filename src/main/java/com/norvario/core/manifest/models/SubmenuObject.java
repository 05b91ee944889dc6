/*
 * ManifestActionRunner.buildSubmenu makes one row per key in features, looked up in the manifest's
 * feature map and coloured by textHex; openDrawer paints the drawer with backgroundHex.
 */
package com.norvario.core.manifest.models;

import java.io.Serializable;
import java.util.Vector;

/**
 * A list of features by key.
 */
public class SubmenuObject implements Serializable {

    private String backgroundHex, textHex;
    private Vector<String> features;

    public String getBackgroundHex() {
        return backgroundHex;
    }

    public String getTextHex() {
        return textHex;
    }

    public Vector<String> getFeatures() {
        return features;
    }
}
