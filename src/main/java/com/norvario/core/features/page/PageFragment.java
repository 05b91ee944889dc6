/*
 * Shows one item's page and provides the titled layout that the app's other pages build on. show
 * puts the title and the item into OCVArgs and pushes a new instance through the fragment
 * coordinator, so Back returns to the screen before. onCreateView reads both back and places the
 * item's description, turned from HTML into plain text, under the title inside a ScrollView.
 */
package com.norvario.core.features.page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.models.OCVItem;
import com.norvario.core.utility.OCVArgs;
import com.norvario.core.utility.SerialPair;

/**
 * The page of one item: args "title" and "item" (an OCVItem). Its HTML text shows as plain text.
 */
public class PageFragment extends Fragment {

    public static PageFragment newInstance(CoordinatorActivity act, OCVArgs args) {
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args.getBundle());
        return fragment;
    }

    /**
     * Opens the page of the item.
     */
    public static void show(CoordinatorActivity act, OCVItem item) {
        // The title goes in as its own argument, and the page shows that string.
        act.fragmentCoordinator.newFragment(newInstance(act, new OCVArgs(new SerialPair("title", item.getTitle()), new SerialPair("item", item))));
    }

    /**
     * A page's root: the title over what the page adds to it. The app's other pages share it.
     */
    public static LinearLayout titled(CoordinatorActivity act, String title) {
        LinearLayout layout = new LinearLayout(act);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // 16 dp on every side, which is 32 px at a density of 2.0.
        layout.setPadding(act.getDP(16), act.getDP(16), act.getDP(16), act.getDP(16));
        TextView titleView = new TextView(act);
        titleView.setText(title);
        // setTextSize with a plain number uses sp, so the title scales with the user's font size.
        titleView.setTextSize(22);
        titleView.setTextColor(Color.BLACK);
        layout.addView(titleView);
        return layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CoordinatorActivity act = (CoordinatorActivity) requireActivity();
        OCVItem item = (OCVItem) requireArguments().getSerializable("item");
        ScrollView root = new ScrollView(act);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout layout = titled(act, requireArguments().getString("title"));
        TextView text = new TextView(act);
        // escapeHtml returns an empty string for a null description, so the page then shows only
        // its title.
        text.setText(act.escapeHtml(item.getDescription()));
        text.setTextSize(16);
        text.setTextColor(Color.DKGRAY);
        layout.addView(text);
        // The whole layout sits inside the ScrollView, so the title scrolls along with a long
        // description.
        root.addView(layout);
        return root;
    }
}
