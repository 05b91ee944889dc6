package com.norvario.core.manifest.models;

import java.io.Serializable;

/**
 * The side drawer; url is the key of its submenu.
 */
public class DrawerObject implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
