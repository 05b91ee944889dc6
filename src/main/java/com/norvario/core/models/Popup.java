/*
 * A popup of the manifest, kept by key in Manifest's popups map: a title, a description, and call,
 * email and website values, all held as text.
 */
package com.norvario.core.models;

import java.io.Serializable;

public class Popup implements Serializable {

    private String popupTitle, popupDesc, popupCall, popupEmail, popupWebsite;

    public String getPopupTitle() {
        return popupTitle;
    }

    public String getPopupDesc() {
        return popupDesc;
    }

    public String getPopupCall() {
        return popupCall;
    }

    public String getPopupEmail() {
        return popupEmail;
    }

    public String getPopupWebsite() {
        return popupWebsite;
    }
}
