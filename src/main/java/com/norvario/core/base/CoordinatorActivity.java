/*
 * Base activity that owns one of each coordinator and holds the app's colours along with small
 * view, preference and text helpers that pages and widgets call on it. Every coordinator is built
 * with this activity, and the shown constructors only store it. setAppColor both stores the app
 * colour and tints the status bar. updateBGToAppColor and getContrastColorHex read that stored
 * value later, so until setAppColor runs they use the white default. The nav bar colours are only
 * kept here for callers to read.
 */
package com.norvario.core.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.norvario.core.base.coordinators.AnimationCoordinator;
import com.norvario.core.base.coordinators.ApiCoordinator;
import com.norvario.core.base.coordinators.DrawerCoordinator;
import com.norvario.core.base.coordinators.FragmentCoordinator;
import com.norvario.core.base.coordinators.NetworkCoordinator;
import com.norvario.core.base.coordinators.TransactionCoordinator;

import java.util.Vector;

/**
 * The activity that every part of the app receives: it holds the coordinators, the app's colours
 * and small helpers.
 */
public class CoordinatorActivity extends AppCompatActivity {

    /**
     * Public and not assigned here, so it stays null until a caller sets it.
     */
    public Vector<String> languages;
    /**
     * Field initialisers run during construction, before onCreate, so each coordinator gets the
     * activity before it has a window or resources ready.
     */
    public final TransactionCoordinator transactionCoordinator = new TransactionCoordinator(this);
    public final ApiCoordinator apiCoordinator = new ApiCoordinator(this);
    public final AnimationCoordinator animationCoordinator = new AnimationCoordinator(this);
    public final DrawerCoordinator drawerCoordinator = new DrawerCoordinator(this);
    public final FragmentCoordinator fragmentCoordinator = new FragmentCoordinator(this);
    public final NetworkCoordinator networkCoordinator = new NetworkCoordinator(this);

    /**
     * Both start as white, so an unset app colour counts as light.
     */
    private int appColor = Color.WHITE, navBarColor = Color.WHITE;
    private String navBarTextColor;

    public void setAppColor(int color) {
        appColor = color;
        getWindow().setStatusBarColor(color);
    }

    public void setNavBarTextColor(String hex) {
        navBarTextColor = hex;
    }

    public void setNavBarColor(String hex) {
        // Color.parseColor takes #RRGGBB or #AARRGGBB and throws IllegalArgumentException for
        // anything else, leaving the old colour in place.
        navBarColor = Color.parseColor(hex);
    }

    public int getNavBarColor() {
        return navBarColor;
    }

    public void updateBGToAppColor(View view) {
        view.setBackgroundColor(appColor);
    }

    /**
     * The nav bar's text colour when one is set, else black or white, whichever reads on the app
     * colour.
     */
    public String getContrastColorHex() {
        if (!isNullOrEmpty(navBarTextColor)) {
            return navBarTextColor;
        }
        // Example: with no nav bar text colour and the default white app colour, the luminance is
        // 1.0, which is above 0.5, so the result is black text.
        return isLightColor(appColor) ? "#000000" : "#FFFFFF";
    }

    public boolean isLightColor(int color) {
        // Relative luminance runs from 0 for black to 1 for white; 0.5 is the cut-off.
        return ColorUtils.calculateLuminance(color) > 0.5;
    }

    public boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public int getDP(int dp) {
        // The result is truncated: 16 dp at a density of 2.0 gives 32 px, and at 1.5 gives 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The plain text of an HTML fragment.
     */
    public String escapeHtml(String html) {
        if (html == null) {
            return "";
        }
        // Legacy mode turns block tags into blank lines, and trim removes the ones this leaves at
        // either end.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    public void hideKeyboard() {
        // Without a focused view, the decor view still supplies a window token, so the call can
        // close the keyboard.
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void displayToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
