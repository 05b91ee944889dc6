/*
 * Turns a feature into an action on the activity it was made for: runFeature picks a screen or a
 * contact action by the feature's type string, and openDrawer and buildSubmenu build submenu rows
 * that each call runFeature. One instance is held at a time and replaced whenever a different
 * activity is passed in. Screens open through the activity's fragment coordinator, drawers through
 * its drawer coordinator.
 */
package com.norvario.core.runners;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.error.OCVLog;
import com.norvario.core.features.list.ListFragment;
import com.norvario.core.features.settings.SettingsFragment;
import com.norvario.core.features.weather.WeatherFragment;
import com.norvario.core.manifest.models.SubmenuObject;
import com.norvario.core.models.CalendarItem;
import com.norvario.core.models.FeatureObject;
import com.norvario.core.models.Manifest;
import com.norvario.core.parsers.CalendarParser;
import com.norvario.core.transactions.ReturnDelegate;
import com.norvario.core.transactions.SocialMediaDelegate;
import com.norvario.core.utility.OCVArgs;
import com.norvario.core.utility.SerialPair;
import com.norvario.core.widget.DrawerView;

import java.util.Vector;

/**
 * Opens what a feature names, and builds the rows of a submenu.
 */
public class ManifestActionRunner {

    private static ManifestActionRunner instance;
    private final CoordinatorActivity act;

    private ManifestActionRunner(CoordinatorActivity act) {
        this.act = act;
    }

    public static ManifestActionRunner getInstance(CoordinatorActivity act) {
        // Compared by identity, so any other activity, even of the same class, makes a new runner.
        if (instance == null || instance.act != act) {
            instance = new ManifestActionRunner(act);
        }
        return instance;
    }

    /**
     * Dismisses the dialog if one shows, then opens the feature by its type.
     */
    public void runFeature(Manifest m, final FeatureObject feature, Dialog dialog) {
        // The dialog is dismissed before the switch, so in the calendar case it has closed before
        // the download ends; buildSubmenu passes null and skips this.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The type must not be null, as a switch on a String throws for null; cases match exactly
        // and case-sensitively, and an unknown type only logs.
        switch (feature.getType()) {
            case "16":
                act.fragmentCoordinator.newFragment(SettingsFragment.newInstance(act, new OCVArgs(new SerialPair("languages", m.getLanguages()))));
                break;
            case "9":
                act.fragmentCoordinator.newFragment(WeatherFragment.newInstance(act, new OCVArgs(new SerialPair("title", feature.getTitle()))));
                break;
            case "ocvCalendar":
                // The download runs off the main thread; the list fragment, with its day headers,
                // opens only when the result arrives, and a failure shows a toast instead.
                CalendarParser.parse(new ReturnDelegate<Vector<CalendarItem>>() {
                    @Override
                    public void receive(Vector<CalendarItem> obj) {
                        act.fragmentCoordinator.newFragment(ListFragment.newInstance(act, new OCVArgs(new SerialPair("title", feature.getTitle()), new SerialPair("items", obj))));
                    }

                    @Override
                    public void error(String error) {
                        act.displayToast("The calendar could not be loaded. Please try again later.");
                    }
                }, feature.getUrl());
                break;
            case "phone":
            case "email":
            case "website":
                // The type string itself tells SocialMediaDelegate which of the three actions to
                // perform.
                new SocialMediaDelegate(act, feature.getType(), feature.getAnalyticsName(), feature.getUrl()).execute();
                break;
            default:
                OCVLog.d("OCV - Information", "No action for feature type " + feature.getType());
        }
    }

    /**
     * Opens m's drawer: when m's drawer object names one of its submenus, that drawer is built as
     * the toolbar builds it and replaces the one held; else the drawer held opens, if any.
     */
    public void openDrawer(Manifest m) {
        // Null when m has no drawer object or its url names no submenu, and then only the held
        // drawer is opened.
        SubmenuObject submenu = m.getDrawerObject() == null ? null : m.getSubmenus().get(m.getDrawerObject().getUrl());
        if (submenu != null) {
            ScrollView root = new ScrollView(act);
            root.setOverScrollMode(View.OVER_SCROLL_NEVER);
            LinearLayout layout = new LinearLayout(act);
            layout.setOrientation(LinearLayout.VERTICAL);
            try {
                root.setBackgroundColor(Color.parseColor(submenu.getBackgroundHex()));
            } catch (Exception e) {
                // As in the toolbar's drawer, a missing or bad colour leaves the default.
            }
            root.addView(layout);
            buildSubmenu(layout, m, submenu, true);
            // Each call that finds a submenu builds a new view tree and passes it to addDrawer.
            act.drawerCoordinator.addDrawer(new DrawerView(act, root));
        }
        act.drawerCoordinator.setOpen(true);
    }

    /**
     * Adds a row to layout for each feature of the submenu; a tap runs the feature, and in the
     * drawer also closes it.
     */
    public void buildSubmenu(LinearLayout layout, final Manifest m, SubmenuObject submenu, final boolean inDrawer) {
        // Each key must be in m's features, since the row reads the feature's title with no null
        // check.
        for (String key : submenu.getFeatures()) {
            final FeatureObject feature = m.getFeatures().get(key);
            TextView row = new TextView(act);
            row.setText(feature.getTitle());
            // 18 is in sp, the unit TextView.setTextSize takes by default.
            row.setTextSize(18);
            row.setPadding(act.getDP(16), act.getDP(14), act.getDP(16), act.getDP(14));
            if (!act.isNullOrEmpty(submenu.getTextHex())) {
                // Unlike the drawer background in openDrawer, a bad non-empty colour here is not
                // caught and throws while building.
                row.setTextColor(Color.parseColor(submenu.getTextHex()));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inDrawer) {
                        // The drawer is closed before the feature runs, and runFeature gets no
                        // dialog to dismiss.
                        act.drawerCoordinator.setOpen(false);
                    }
                    runFeature(m, feature, null);
                }
            });
            layout.addView(row);
        }
    }
}
