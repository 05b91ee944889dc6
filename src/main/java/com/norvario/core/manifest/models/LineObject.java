/*
 * One of Manifest's lines, line to line4: a height and a hex colour, both text.
 */
package com.norvario.core.manifest.models;

import java.io.Serializable;

public class LineObject implements Serializable {

    private String height, hex;

    public String getHeight() {
        return height;
    }

    public String getHex() {
        return hex;
    }
}
