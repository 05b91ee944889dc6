package com.norvario.core.manifest.runners;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.norvario.core.R;

/**
 * Finds the app's drawables by the names that manifests give them.
 */
public class ManifestResourceRunner {

    private static ManifestResourceRunner instance;
    private final Context context;

    private ManifestResourceRunner(Context context) {
        this.context = context;
    }

    public static ManifestResourceRunner getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new ManifestResourceRunner(context);
        }
        return instance;
    }

    /**
     * The drawable of that name, or the placeholder when the app has none.
     */
    public Drawable getMenuIcon(String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return ContextCompat.getDrawable(context, id != 0 ? id : R.drawable.placeholder);
    }
}
