package com.norvario.core.models;

import java.io.Serializable;

/**
 * One item of a feed: a search result, a post or an event. The description may hold HTML.
 */
public class OCVItem implements Serializable {

    private String title, description, image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
