/*
 * Lays out section 1 of a manifest as a vertical stack of rows, three round buttons to a row. Each
 * button is a CircleView whose tap runs the feature named by one key of the build object's one
 * list, looked up in the manifest's features and run through ManifestActionRunner. The stack is
 * added to fill here as well as returned.
 */
package com.norvario.core.manifest.builders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.dialog.OCVDialog;
import com.norvario.core.manifest.runners.ManifestResourceRunner;
import com.norvario.core.models.FeatureObject;
import com.norvario.core.models.Manifest;
import com.norvario.core.runners.ManifestActionRunner;
import com.norvario.core.transactions.Delegate;
import com.norvario.core.widget.CircleView;

import java.util.Vector;

/**
 * Builds section 1, the manifest's main buttons, into the fill container: rows of three round
 * buttons, each running its feature.
 */
public class SectionOneBuilder {

    public View build(final CoordinatorActivity mAct, FrameLayout fill, final Manifest m) {
        LinearLayout root = new LinearLayout(mAct);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        Vector<String> buttons = m.getBuildObject().getOne();
        for (int i = 0; i < buttons.size(); i++) {
            // A new row starts at every third key, and since i starts at 0 a row exists before the
            // first button is added; seven keys give rows at 0, 3 and 6, the last holding one
            // button.
            if (i % 3 == 0) {
                row = new LinearLayout(mAct);
                // With a weight sum of 3 and each button weighted 1, a short last row keeps its
                // buttons at a third of the width instead of stretching them.
                row.setWeightSum(3);
                root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAct.getDP(110)));
            }
            final FeatureObject feature = m.getFeatures().get(buttons.get(i));
            Delegate onClick = new Delegate() {
                @Override
                public void execute() {
                    // The dialog is read at tap time, not at build time, so whichever dialog shows
                    // then is dismissed.
                    ManifestActionRunner.getInstance(mAct).runFeature(m, feature, OCVDialog.currentDialog);
                }
            };
            // As in section 0: a named menu icon first, then the image URL, else no icon.
            CircleView circle;
            if (mAct.isNullOrEmpty(feature.getImage()) && !mAct.isNullOrEmpty(feature.getImageURL())) {
                circle = new CircleView(mAct, feature.getTitle(), m.getPrimaryHex(), m.getPrimaryHex(), feature.getImageURL(), onClick, false);
            } else {
                Drawable icon = mAct.isNullOrEmpty(feature.getImage()) ? null : ManifestResourceRunner.getInstance(mAct).getMenuIcon(feature.getImage());
                circle = new CircleView(mAct, feature.getTitle(), m.getPrimaryHex(), m.getPrimaryHex(), icon, onClick, true);
            }
            row.addView(circle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        fill.addView(root);
        return root;
    }
}
