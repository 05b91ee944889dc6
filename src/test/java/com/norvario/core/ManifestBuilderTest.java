/*
 * Checks how the manifest builder turns a downloaded or cached manifest into views. It covers
 * which container each layout key lands in, how each widget kind reads its manifest object, and
 * what happens when neither the download nor the cache is available. Tests start the app against
 * the served sample, then change manifest keys through rebuild(sample(key, json, ...), false) and
 * read the rebuilt views back by key. The offline cases combine serve(false), newProcess() and
 * deleting the cached file manifest_main to choose which source is left. The texts checked are the
 * toast and dialog messages the user sees.
 */
package com.norvario.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvario.core.dialog.OCVDialog;
import com.norvario.core.manifest.models.Extension;
import com.norvario.core.models.Manifest;
import com.norvario.core.transactions.Delegate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ManifestBuilderTest extends AppTest {

    @Test
    public void downloadsTheManifestAndBuildsEveryLayoutKey() {
        start();
        // Every key in the manifest layout must resolve to a built view. The key is passed as the
        // failure message, so a failure names the key that was skipped.
        for (String key : builder().appManifest.getLayout()) {
            assertNotNull(key, builder().get(key));
        }
        // The toolbar lands in the top container and section1 in the fill container, so where a
        // view goes depends on its widget kind.
        assertSame(act.findViewById(R.id.manifest_top), builder().get("toolbar").getParent());
        assertSame(act.findViewById(R.id.manifest_fill), builder().get("section1").getParent());
        assertEquals("Springfield", text(builder().get("toolbar").findViewById(R.id.foobar_title)));
    }

    @Test
    public void buildsFromTheCacheWithoutTheDownloadAndToastsWithNeither() throws Exception {
        start();
        // With the server down, only the cached copy written by the first start can supply the
        // manifest.
        serve(false);
        newProcess();
        start();
        assertEquals("Springfield", text(builder().get("toolbar").findViewById(R.id.foobar_title)));

        newProcess();
        // With the cache deleted as well, nothing is built. The user gets the connection toast,
        // and no toolbar view exists.
        act.deleteFile("manifest_main");
        start(false);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("You are not connected to the internet. Please check your connection and try again.", ShadowToast.getTextOfLatestToast());
        assertNull(builder().get("toolbar"));
    }

    @Test
    public void parseTakesTheManifestWithoutBuildingAndFallsBackToTheCache() throws Exception {
        start();
        // A one-element array lets the lambda count completions. Each successful parse calls
        // onFinish once, so the count goes 0, 1, 2.
        final int[] finished = {0};
        Delegate onFinish = () -> finished[0]++;
        // Offline, the cached manifest is taken and the user told so.
        serve(false);
        android.net.ConnectivityManager connectivity = act.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the app see itself offline, which brings up the
        // cached-content notice. The original network info is kept so it can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        newProcess();
        // After newProcess the builder gets the activity again before parse. parse only fetches
        // the manifest and reports through onFinish; the title is then read from appManifest.
        builder().setActivity(act);
        builder().parse(act, onFinish);
        waitFor(() -> finished[0] == 1);
        assertEquals("Springfield", builder().appManifest.getTitle());
        assertEquals("You are viewing cached content. Check your internet connection.", shadowOf(OCVDialog.currentDialog).getMessage().toString());

        // Online with nothing cached, only the download can answer.
        serve(true);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Online with the cache deleted, the count can reach 2 only through the download.
        act.deleteFile("manifest_main");
        newProcess();
        builder().setActivity(act);
        builder().parse(act, onFinish);
        waitFor(() -> finished[0] == 2);
        assertEquals("Springfield", builder().appManifest.getTitle());

        // With neither, the user is told and onFinish is not run.
        serve(false);
        act.deleteFile("manifest_main");
        newProcess();
        builder().setActivity(act);
        builder().parse(act, onFinish);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("You are not connected to the internet. Please check your connection and try again.", ShadowToast.getTextOfLatestToast());
        // The count stays at 2: a parse that finds neither source shows the toast and never calls
        // onFinish.
        assertEquals(2, finished[0]);
    }

    @Test
    public void buildAfterParseBuildsTheManifestOfAKeyWithTheToolbarHidden() {
        start();
        // setManifestByKey selects the Spanish manifest. Passing true to buildAfterParse builds it
        // into root() with the toolbar GONE, though the toolbar still carries that manifest's
        // title.
        builder().setManifestByKey("Español");
        builder().buildAfterParse(act, root(), () -> { }, true);
        View toolbar = builder().get("toolbar");
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals("Springfield (ES)", text(toolbar.findViewById(R.id.foobar_title)));
        // The slider also goes into the top container, like the toolbar.
        assertEquals(act.findViewById(R.id.manifest_top), builder().get("slider").getParent());
    }

    @Test
    public void anExtensionBuildsItsKeyInPlaceOfTheBuiltIn() {
        start();
        final TextView own = new TextView(act);
        // An extension registered for a key replaces the built-in widget for that key. The builder
        // hands it the manifest and a FrameLayout, and that FrameLayout, holding what the
        // extension added, is the view stored under the key.
        builder().addExtension(new Extension() {
            @Override
            public String getKey() {
                return "label";
            }

            @Override
            public void build(Manifest m, FrameLayout layout) {
                own.setText(m.getTitle());
                layout.addView(own);
            }
        });
        rebuild(sample(), false);
        assertSame(own, ((FrameLayout) builder().get("label")).getChildAt(0));
        assertEquals("Springfield", text(own));
    }

    @Test
    public void toolbarTakesTheNavBarColoursWithSettingsAndMenu() {
        start();
        RelativeLayout toolbar = (RelativeLayout) builder().get("toolbar");
        Manifest m = builder().appManifest;
        // Background and title colour come from the manifest's nav bar hex strings, so the test
        // compares them against Color.parseColor of the same values.
        assertEquals(Color.parseColor(m.getNavBarColor()), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(Color.parseColor(m.getNavBarTextColor()), ((TextView) toolbar.findViewById(R.id.foobar_title)).getCurrentTextColor());
        assertEquals(View.GONE, toolbar.findViewById(R.id.foobar_subtitle).getVisibility());
        // showNavBarSettings: the settings widget takes the right icon's place.
        assertEquals(View.INVISIBLE, toolbar.findViewById(R.id.foobar_right_icon).getVisibility());
        assertTrue(toolbar.getChildAt(toolbar.getChildCount() - 1) instanceof LinearLayout);

        // Setting a nav bar image URL replaces the title text with the centre icon.
        rebuild(sample("navBarImageUrl", "\"http://127.0.0.1:8089/images/logo.png\""), false);
        toolbar = (RelativeLayout) builder().get("toolbar");
        assertEquals(View.GONE, toolbar.findViewById(R.id.foobar_title).getVisibility());
        assertEquals(View.VISIBLE, toolbar.findViewById(R.id.foobar_center_icon).getVisibility());
    }

    @Test
    public void linesAndLabelsTakeTheirSizesAndColours() {
        start();
        // line gets a numeric height in dp. line1's non-numeric height falls back to WRAP_CONTENT
        // but still takes its colour. The label gets its own height, text colour, alpha, line
        // limit and right alignment.
        rebuild(sample("line", "{\"height\": \"3\", \"hex\": \"#FF0000\"}", "line1", "{\"height\": \"thick\", \"hex\": \"#00FF00\"}",
                "label", "{\"text\": \"Hello\", \"height\": \"40\", \"textHex\": \"#112233\", \"backgroundHex\": \"#FFFFFF\", \"alpha\": \"0.5\", \"numLines\": \"1\", \"alignment\": \"right\"}"), false);
        View line = builder().get("line");
        assertEquals(act.getDP(3), line.getLayoutParams().height);
        assertEquals(Color.RED, ((ColorDrawable) line.getBackground()).getColor());
        View line1 = builder().get("line1");
        assertEquals(Color.GREEN, ((ColorDrawable) line1.getBackground()).getColor());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, line1.getLayoutParams().height);

        TextView label = (TextView) builder().get("label");
        assertEquals("Hello", text(label));
        assertEquals(act.getDP(40), label.getLayoutParams().height);
        assertEquals(Color.parseColor("#112233"), label.getCurrentTextColor());
        // Alpha 0.5 scales to 0.5 × 255 = 127.5 on the 0–255 range, so 127 or 128 both pass within
        // the tolerance of 1.
        assertEquals(127, label.getBackground().getAlpha(), 1);
        assertEquals(1, label.getMaxLines());
        assertEquals(Gravity.RIGHT, label.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // label1 shows its own object, not the label's.
        TextView label1 = (TextView) builder().get("label1");
        assertEquals("Recycling pickup moves to Tuesday this week", text(label1));
        assertEquals(Color.WHITE, label1.getCurrentTextColor());
        assertEquals(Color.parseColor("#2E7D32"), ((ColorDrawable) label1.getBackground()).getColor());
        // label1 sets no right alignment, so it keeps left gravity.
        assertEquals(Gravity.LEFT, label1.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void foobarShowsOneOrTwoLinesOrNone() {
        start();
        RelativeLayout foobar = (RelativeLayout) builder().get("foobar");
        // The sample foobar has two lines, so the subtitle is visible with its own text.
        assertEquals(View.VISIBLE, foobar.findViewById(R.id.foobar_subtitle).getVisibility());
        assertEquals("Your town, in your pocket", text(foobar.findViewById(R.id.foobar_subtitle)));

        // numLines 1 hides the subtitle and keeps the title. An empty leftIcon leaves the left
        // icon INVISIBLE, so it keeps its space, and no centre icon is shown. Alpha 0.8 becomes
        // 0.8 × 255 = 204 in the background colour.
        rebuild(sample("foobarObject", "{\"backgroundColor\": \"#000000\", \"alpha\": \"0.8\", \"numLines\": \"1\", \"topLineText\": \"Top\", \"topLineTextColor\": \"#FFFFFF\", \"leftIcon\": \"\", \"rightIcon\": \"menu\"}"), false);
        foobar = (RelativeLayout) builder().get("foobar");
        assertEquals(204, Color.alpha(((ColorDrawable) foobar.getBackground()).getColor()));
        assertEquals(View.GONE, foobar.findViewById(R.id.foobar_subtitle).getVisibility());
        assertEquals(View.VISIBLE, foobar.findViewById(R.id.foobar_title).getVisibility());
        assertEquals(View.INVISIBLE, foobar.findViewById(R.id.foobar_left_icon).getVisibility());
        assertEquals(View.GONE, foobar.findViewById(R.id.foobar_center_icon).getVisibility());

        // A non-numeric numLines hides the whole text block, title and subtitle alike.
        rebuild(sample("foobarObject", "{\"backgroundColor\": \"#000000\", \"alpha\": \"1\", \"numLines\": \"zero\", \"topLineText\": \"Top\"}"), false);
        foobar = (RelativeLayout) builder().get("foobar");
        assertEquals(View.GONE, foobar.findViewById(R.id.foobar_text).getVisibility());
        assertEquals(View.GONE, foobar.findViewById(R.id.foobar_subtitle).getVisibility());
    }

    @Test
    public void imagesFitTheirRatioOrTakeTheGivenHeight() {
        start();
        int width = act.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        RelativeLayout image = (RelativeLayout) builder().get("image");
        // banner.png is 120 by 60; between a menu button and a settings widget.
        assertEquals(3, image.getChildCount());
        View picture = image.getChildAt(2);
        // The picture, child 2 after the two buttons, keeps the image ratio: height = width × 60 /
        // 120 = width / 2. Child 0 is the menu button, which opens the drawer.
        assertEquals(width / 2, picture.getLayoutParams().height);
        image.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, drawer().getVisibility());

        RelativeLayout image1 = (RelativeLayout) builder().get("image1");
        // image1 has a given height, so its picture is 140 dp tall whatever the screen width.
        assertEquals(act.getDP(140), image1.getChildAt(image1.getChildCount() - 1).getLayoutParams().height);

        rebuild(sample("image", "{\"url\": \"http://127.0.0.1:8089/images/banner.png\", \"displayHeight\": \"fit\", \"actualImageHeight\": \"60\", \"actualImageWidth\": \"120\", \"bgHex\": \"#000000\", \"leftButton\": \"empty\", \"leftButtonLocation\": \"top\", \"rightButton\": \"empty\", \"rightButtonLocation\": \"top\"}"), false);
        image = (RelativeLayout) builder().get("image");
        // Buttons set to empty stay as children 0 and 1 but are GONE, so the picture keeps index
        // 2.
        assertEquals(View.GONE, image.getChildAt(0).getVisibility());
        assertEquals(View.GONE, image.getChildAt(1).getVisibility());
    }

    @Test
    public void section0BuildsARowOfButtonsInEachStyle() {
        start();
        // Styles and expected child counts are paired by index: normal, pill and underlined give 5
        // children, the others 3, from the same sample buttons. Only underlined puts an
        // UnderlineSpan on the button text.
        String[] styles = {"normal", "rounded", "shadow", "ghost", "pill", "transparent", "underlined"};
        int[] children = {5, 3, 3, 3, 5, 3, 5};
        for (int i = 0; i < styles.length; i++) {
            rebuild(sample("section0Type", "\"" + styles[i] + "\""), false);
            LinearLayout row = (LinearLayout) builder().get("section0");
            assertEquals(styles[i], children[i], row.getChildCount());
            TextView first = row.getChildAt(0).findViewById(R.id.section0_text);
            assertEquals("Call Town Hall", first.getText().toString());
            assertEquals(styles[i].equals("underlined"), first.getText() instanceof Spanned && ((Spanned) first.getText()).getSpans(0, 1, UnderlineSpan.class).length > 0);
        }
        // A named icon is the app's drawable of that name; an unknown name, the placeholder.
        rebuild(sample("buildObject", "{\"zero\": [\"settings\", \"phone\"], \"one\": []}"), false);
        // buildObject zero lists the section0 buttons by feature key, so children 0 and 1 are the
        // settings and phone buttons, in that order.
        LinearLayout row = (LinearLayout) builder().get("section0");
        ImageView named = row.getChildAt(0).findViewById(R.id.section0_icon);
        assertEquals(R.drawable.settings, shadowOf(named.getDrawable()).getCreatedFromResId());
        ImageView unknown = row.getChildAt(1).findViewById(R.id.section0_icon);
        assertEquals(R.drawable.placeholder, shadowOf(unknown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void betaShowsItsOverlayAndMissingContentThenFades() {
        start();
        // In beta the app shows a popup that ignores touches and reads TEST VERSION. An
        // AlertDialog titled Missing Content must also be among the shown dialogs.
        PopupWindow overlay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("TEST VERSION", text(overlay.getContentView().findViewById(R.id.test_version)));
        assertFalse(overlay.isTouchable());
        boolean missing = false;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            missing |= "Missing Content".equals(shadowOf((AlertDialog) d).getTitle().toString());
        }
        assertTrue(missing);
        // After ten seconds of main-looper time, the overlay's content has an animation attached,
        // which is the fade.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotNull(overlay.getContentView().getAnimation());
    }

    @Test
    public void theInitialPopupShowsOnceWithItsContacts() {
        start();
        // The welcome popup is the current dialog after start. Its call, email and website rows
        // each launch the matching intent.
        AlertDialog popup = OCVDialog.currentDialog;
        assertEquals("Welcome to Springfield", shadowOf(popup).getTitle().toString());
        TextView call = popup.findViewById(R.id.feature_dialog_call);
        assertEquals("Call: 555-0100", text(call));
        call.performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0100", dial.getDataString());
        popup.findViewById(R.id.feature_dialog_email).performClick();
        assertEquals("mailto:info@springfield.example", started().getDataString());
        popup.findViewById(R.id.feature_dialog_website).performClick();
        assertEquals(Intent.ACTION_VIEW, started().getAction());

        // After a rebuild the welcome popup does not show again, so counting shown dialogs by
        // title finds it only once.
        rebuild(sample(), false);
        int welcomes = 0;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            welcomes += shadowOf((AlertDialog) d).getTitle().toString().equals("Welcome to Springfield") ? 1 : 0;
        }
        assertEquals(1, welcomes);
    }
}
