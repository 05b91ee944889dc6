package com.norvario.core.manifest;

import android.os.Bundle;

import com.norvario.core.base.CoordinatorActivity;

/**
 * The launcher activity: shows the home screen that ManifestFragment builds.
 */
public class ManifestActivity extends CoordinatorActivity {

    /**
     * While true, Back does nothing (the search results are open).
     */
    public boolean silenceBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ManifestFragment())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (!silenceBack) {
            super.onBackPressed();
        }
    }
}
