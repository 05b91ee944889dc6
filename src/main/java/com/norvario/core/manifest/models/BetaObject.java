package com.norvario.core.manifest.models;

import java.io.Serializable;

/**
 * Marks a test version: the overlay text and what is still missing.
 */
public class BetaObject implements Serializable {

    private String overlayText, missingContent;

    public String getOverlayText() {
        return overlayText;
    }

    public String getMissingContent() {
        return missingContent;
    }
}
