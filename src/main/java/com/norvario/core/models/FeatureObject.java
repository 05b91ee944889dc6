package com.norvario.core.models;

import java.io.Serializable;

/**
 * One feature that a button opens. type says what it opens (see ManifestActionRunner), url what
 * it opens it with.
 */
public class FeatureObject implements Serializable {

    private String title, type, url, analyticsName, image, imageURL;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAnalyticsName() {
        return analyticsName;
    }

    public void setAnalyticsName(String analyticsName) {
        this.analyticsName = analyticsName;
    }

    public String getImage() {
        return image;
    }

    public String getImageURL() {
        return imageURL;
    }
}
