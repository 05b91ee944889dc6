/*
 * Weather page built on PageFragment.titled: the title comes from the arguments, and the body is a
 * WeatherWidget made with this page's settings.
 */
package com.norvario.core.features.weather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.features.page.PageFragment;
import com.norvario.core.utility.OCVArgs;
import com.norvario.core.widget.WeatherWidget;

/**
 * The weather page: arg "title", then the current weather as the weather widget shows it.
 */
public class WeatherFragment extends Fragment {

    public static WeatherFragment newInstance(CoordinatorActivity act, OCVArgs args) {
        WeatherFragment fragment = new WeatherFragment();
        fragment.setArguments(args.getBundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CoordinatorActivity act = (CoordinatorActivity) requireActivity();
        LinearLayout root = PageFragment.titled(act, requireArguments().getString("title"));
        // A new widget is created on every onCreateView, so each return to this page builds it
        // again.
        root.addView(new WeatherWidget(act, "weatherPage", "#FFFFFF", "#000000", true));
        return root;
    }
}
