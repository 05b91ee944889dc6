/*
 * Calendar widget settings as Gson reads them from the manifest: a title, url, analytics name and
 * a background and accent colour, all held as text.
 */
package com.norvario.core.manifest.models;

import java.io.Serializable;

public class CalendarWidgetObject implements Serializable {

    private String title, url, analyticsName, backgroundHex, accentHex;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getAnalyticsName() {
        return analyticsName;
    }

    public String getBackgroundHex() {
        return backgroundHex;
    }

    public String getAccentHex() {
        return accentHex;
    }
}
