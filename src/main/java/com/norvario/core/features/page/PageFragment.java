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

/**
 * The page of one item: args "title" and "item" (an OCVItem). Its HTML text shows as plain text.
 */
public class PageFragment extends Fragment {

    public static PageFragment newInstance(CoordinatorActivity act, OCVArgs args) {
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args.getBundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CoordinatorActivity act = (CoordinatorActivity) requireActivity();
        OCVItem item = (OCVItem) requireArguments().getSerializable("item");
        ScrollView root = new ScrollView(act);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout layout = new LinearLayout(act);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(act.getDP(16), act.getDP(16), act.getDP(16), act.getDP(16));
        TextView title = new TextView(act);
        title.setText(requireArguments().getString("title"));
        title.setTextSize(22);
        title.setTextColor(Color.BLACK);
        TextView text = new TextView(act);
        text.setText(act.escapeHtml(item.getDescription()));
        text.setTextSize(16);
        text.setTextColor(Color.DKGRAY);
        layout.addView(title);
        layout.addView(text);
        root.addView(layout);
        return root;
    }
}
