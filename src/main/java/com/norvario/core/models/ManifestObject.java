package com.norvario.core.models;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The downloaded manifest file: every manifest of the app by key (one per language, and any
 * sub-manifest), and the key of the main one.
 */
public class ManifestObject implements Serializable {

    private String main;
    private HashMap<String, Manifest> manifests = new HashMap<>();

    public Manifest getManifestForKey(String key) {
        return manifests.get(key);
    }

    /**
     * The manifest of the language that the user picked in settings, or the main manifest when
     * none is picked or the app has no manifest for it.
     */
    public Manifest getManifestForBuild(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("language", null);
        Manifest m = language == null ? null : manifests.get(language);
        return m != null ? m : manifests.get(main);
    }
}
