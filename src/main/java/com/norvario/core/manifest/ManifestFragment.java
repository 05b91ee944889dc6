/*
 * Home screen fragment: it inflates manifest_fragment and hands the root, this fragment, the
 * activity and the manifest feed URL to the shared ManifestBuilder. The builder fills the root
 * from the manifest and calls the delegate when it is done, and the delegate only logs.
 */
package com.norvario.core.manifest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.norvario.core.R;
import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.error.OCVLog;
import com.norvario.core.manifest.builders.ManifestBuilder;
import com.norvario.core.transactions.Delegate;

/**
 * The home screen: ManifestBuilder fills its root from the app's manifest each time it shows.
 */
public class ManifestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.manifest_fragment, container, false);
        // Runs on every onCreateView, including each return by Back from a page, so the home
        // screen is rebuilt from the manifest each time it shows.
        ManifestBuilder.getInstance().build(this, (CoordinatorActivity) getActivity(), root, getString(R.string.manifestFeed), new Delegate() {
            @Override
            public void execute() {
                OCVLog.d("OCV - Information", "Home screen built.");
            }
        });
        return root;
    }
}
