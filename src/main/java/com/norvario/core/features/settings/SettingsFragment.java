/*
 * Lists the language keys passed in the arguments as radio buttons and checks the one saved in the
 * default shared preferences. Tapping a button saves its key under "language" and pops the back
 * stack, so the screen underneath shows again.
 */
package com.norvario.core.features.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.features.page.PageFragment;
import com.norvario.core.utility.OCVArgs;

import java.util.Vector;

/**
 * Settings: args "languages" (a Vector of the manifest's language keys). Picking one stores it as
 * the "language" preference and returns to the home screen, which is then built in it.
 */
public class SettingsFragment extends Fragment {

    public static SettingsFragment newInstance(CoordinatorActivity act, OCVArgs args) {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args.getBundle());
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final CoordinatorActivity act = (CoordinatorActivity) requireActivity();
        LinearLayout root = PageFragment.titled(act, "Language");
        RadioGroup group = new RadioGroup(act);
        // This is null when nothing has been saved, so no button starts checked.
        String current = act.getPreferences().getString("language", null);
        for (final String language : (Vector<String>) requireArguments().getSerializable("languages")) {
            RadioButton button = new RadioButton(act);
            button.setText(language);
            button.setTextColor(Color.BLACK);
            group.addView(button);
            // equals is called on the list's key, so a null current safely gives false.
            button.setChecked(language.equals(current));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply writes to disk in the background, but the in-memory preferences
                    // already hold the new value for any reader after this line.
                    act.getPreferences().edit().putString("language", language).apply();
                    // The screen beneath was replaced rather than hidden, so popping back creates
                    // its view again, and it can read the new language.
                    getParentFragmentManager().popBackStack();
                }
            });
        }
        root.addView(group);
        return root;
    }
}
