/*
 * A collection view of the manifest, held as collectionView: a title with its background colour, a
 * url, an analytics ID and the viewAll flag, false when the JSON lacks it.
 */
package com.norvario.core.models;

import java.io.Serializable;

public class CollectionObject implements Serializable {

    private String title, titleBGHex, url, analyticsID;
    private boolean viewAll;

    public String getTitle() {
        return title;
    }

    public String getTitleBGHex() {
        return titleBGHex;
    }

    public String getUrl() {
        return url;
    }

    public String getAnalyticsID() {
        return analyticsID;
    }

    public boolean isViewAll() {
        return viewAll;
    }
}
