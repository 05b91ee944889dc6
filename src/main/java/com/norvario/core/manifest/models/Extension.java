package com.norvario.core.manifest.models;

import android.widget.FrameLayout;

import com.norvario.core.models.Manifest;

/**
 * A layout key that the app that embeds this core builds itself. ManifestBuilder.addExtension
 * registers one.
 */
public interface Extension {

    String getKey();

    void build(Manifest m, FrameLayout layout);
}
