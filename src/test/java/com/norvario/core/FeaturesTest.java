/*
 * Drives the built home screen through user actions and checks where each one leads: which
 * fragment is shown, which intent is started and whether the drawer is visible. Each test calls
 * start() first and reads views back through builder().get(key) by layout key. The child positions
 * asserted here follow the order in which the builder adds views. Several tests call rebuild with
 * a sample manifest that has some keys replaced, then read the newly built views again.
 */
package com.norvario.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvario.core.dialog.OCVDialog;
import com.norvario.core.features.list.ListFragment;
import com.norvario.core.features.page.PageFragment;
import com.norvario.core.features.settings.SettingsFragment;
import com.norvario.core.features.weather.WeatherFragment;
import com.norvario.core.manifest.ManifestFragment;

import org.junit.Test;

public class FeaturesTest extends AppTest {

    /**
     * Looks the title up through builder() on every call, so after a rebuild or a restart it reads
     * the new toolbar rather than a stale one.
     */
    private String toolbarTitle() {
        return text(builder().get("toolbar").findViewById(R.id.foobar_title));
    }

    @Test
    public void settingsPicksTheLanguageThatTheHomeScreenIsBuiltIn() throws Exception {
        start();
        RelativeLayout toolbar = (RelativeLayout) builder().get("toolbar");
        // The welcome popup is open right after start. Opening settings must dismiss it, which the
        // check after the click confirms.
        assertTrue(OCVDialog.currentDialog.isShowing());
        // The settings widget is the toolbar's last child, hence the index childCount - 1. If
        // another view were appended after it, this would click the wrong view.
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        assertTrue(shown() instanceof SettingsFragment);
        assertFalse(OCVDialog.currentDialog.isShowing());

        // Child 1 of the settings view is the language group, with one button per manifest
        // language: two here, with Spanish second.
        RadioGroup languages = (RadioGroup) ((ViewGroup) shown().getView()).getChildAt(1);
        assertEquals(2, languages.getChildCount());
        RadioButton spanish = (RadioButton) languages.getChildAt(1);
        assertEquals("Español", spanish.getText().toString());
        // Picking a language goes back to the home fragment and rebuilds from that language's
        // manifest, whose title carries the (ES) suffix. That build can finish later, so the title
        // is polled.
        spanish.performClick();
        assertTrue(shown() instanceof ManifestFragment);
        waitFor(() -> toolbarTitle().equals("Springfield (ES)"));

        // A language that the app has no manifest for builds the main one.
        act.getPreferences().edit().putString("language", "Klingon").commit();
        // The stored unknown language only takes effect when the app starts over, so the test
        // restarts before it checks the fallback title.
        newProcess();
        start();
        assertEquals("Springfield", toolbarTitle());
    }

    @Test
    public void theWeatherWidgetOpensTheWeatherPageAndBackReturns() {
        start();
        builder().get("weather").performClick();
        assertTrue(shown() instanceof WeatherFragment);
        // Child 1 of the weather page holds the reading. It comes from a served feed, so the test
        // polls until 71°F appears.
        final TextView weather = (TextView) ((ViewGroup) shown().getView()).getChildAt(1);
        waitFor(() -> text(weather).contains("71°F"));
        // Back from a feature page returns to the manifest's home fragment.
        act.onBackPressed();
        assertTrue(shown() instanceof ManifestFragment);
    }

    @Test
    public void theCalendarOpensItsEventsUnderDayHeadersAndEachEventItsPage() {
        start();
        builder().get("calendar").performClick();
        // The list fragment replaces the home screen only after the calendar feed loads, so the
        // switch is polled rather than asserted at once.
        waitFor(() -> shown() instanceof ListFragment);
        RecyclerView list = (RecyclerView) ((ViewGroup) shown().getView()).getChildAt(1);
        // Rows exist only once the RecyclerView has laid out; before that, getChildAt(0) has
        // nothing to return.
        idle();
        TextView header = list.getChildAt(0).findViewById(R.id.search_result_title);
        assertEquals("Friday, December 18", text(header));
        // Row 0 is a day header, set apart from events by its bold title. Clicking it leaves the
        // list in place.
        assertEquals(Typeface.BOLD, header.getTypeface().getStyle());
        list.getChildAt(0).performClick();
        assertTrue(shown() instanceof ListFragment);

        // Row 1 is the first event under that header, and clicking it opens its page.
        assertEquals("Town Council Meeting", text(list.getChildAt(1).findViewById(R.id.search_result_title)));
        list.getChildAt(1).performClick();
        assertTrue(shown() instanceof PageFragment);
        // The page is a ScrollView around a vertical LinearLayout whose first two children are the
        // event title and its description.
        LinearLayout page = (LinearLayout) ((ScrollView) shown().getView()).getChildAt(0);
        assertEquals("Town Council Meeting", text(page.getChildAt(0)));
        assertEquals("Open to the public. Agenda at the town hall desk.", text(page.getChildAt(1)));
        act.onBackPressed();
        assertTrue(shown() instanceof ListFragment);
    }

    @Test
    public void contactButtonsStartTheDialerMailAndBrowser() {
        start();
        ViewGroup section0 = (ViewGroup) builder().get("section0");
        // Each section0 child is one contact button, clicked through its background view. In
        // order, the three buttons start dial, send-to and view intents.
        section0.getChildAt(0).findViewById(R.id.section0_background).performClick();
        // started() gives the intent that the last click launched, so it is read right after each
        // click.
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0100", dial.getDataString());
        section0.getChildAt(1).findViewById(R.id.section0_background).performClick();
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:clerk@springfield.example", mail.getDataString());
        section0.getChildAt(2).findViewById(R.id.section0_background).performClick();
        Intent web = started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://springfield.example", web.getDataString());
    }

    @Test
    public void theMenuOpensTheDrawerWhoseRowsRunTheirFeatureAndCloseIt() {
        start();
        // The toolbar's left icon is the menu button that shows the drawer; clicking the drawer
        // itself hides it again.
        builder().get("toolbar").findViewById(R.id.foobar_left_icon).performClick();
        assertEquals(View.VISIBLE, drawer().getVisibility());
        drawer().performClick();
        assertEquals(View.GONE, drawer().getVisibility());

        builder().get("toolbar").findViewById(R.id.foobar_left_icon).performClick();
        // The drawer's ScrollView holds one LinearLayout with a row per entry, four in the sample.
        // Row 1 is the phone contact, so its click both closes the drawer and starts a dial
        // intent.
        LinearLayout rows = (LinearLayout) ((ScrollView) drawer().getChildAt(0)).getChildAt(0);
        assertEquals(4, rows.getChildCount());
        assertEquals("Call Town Hall", text(rows.getChildAt(1)));
        rows.getChildAt(1).performClick();
        assertEquals(View.GONE, drawer().getVisibility());
        assertEquals(Intent.ACTION_DIAL, started().getAction());
    }

    @Test
    public void aMenuButtonOpensTheDrawerOfTheManifestItIsIn() {
        start();
        // The rebuilt manifest hides the nav bar, lays out only the foobar and gives it a drawer
        // submenu listing just weather. The drawer opened from the foobar's menu button therefore
        // has exactly one row.
        rebuild(sample("showNavBar", "false", "layout", "[\"foobar\"]",
                "submenus", "{\"drawer\": {\"backgroundHex\": \"#1B5E20\", \"features\": [\"weather\"]}}"), false);
        builder().get("foobar").findViewById(R.id.foobar_left_icon).performClick();
        assertEquals(View.VISIBLE, drawer().getVisibility());
        LinearLayout rows = (LinearLayout) ((ScrollView) drawer().getChildAt(0)).getChildAt(0);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        assertEquals(View.GONE, drawer().getVisibility());
        assertTrue(shown() instanceof WeatherFragment);
    }

    @Test
    public void sectionOneButtonsRunTheirFeatures() {
        start();
        // A feature with neither image nor imageURL still shows its title and runs.
        rebuild(sample("showNavBar", "false", "layout", "[\"section1\"]", "buildObject", "{\"one\": [\"bare\"]}",
                "features", "{\"bare\": {\"title\": \"Bare\", \"type\": \"phone\", \"url\": \"555-0199\"}}"), false);
        // section1 is built as rows of circle buttons. Child 0 of the first row is the bare phone
        // feature, whose circle_text shows its title even without an image.
        ViewGroup bare = (ViewGroup) ((ViewGroup) builder().get("section1")).getChildAt(0);
        assertEquals("Bare", text(bare.getChildAt(0).findViewById(R.id.circle_text)));
        bare.getChildAt(0).performClick();
        assertEquals("tel:555-0199", started().getDataString());

        // Rebuilding from the unchanged sample restores the full section1. In its second row,
        // button 1 is a phone feature and button 2 opens settings.
        rebuild(sample(), false);
        ViewGroup section1 = (ViewGroup) builder().get("section1");
        ViewGroup secondRow = (ViewGroup) section1.getChildAt(1);
        assertEquals("Town Hall Hours", text(secondRow.getChildAt(1).findViewById(R.id.circle_text)));
        secondRow.getChildAt(1).performClick();
        assertEquals("tel:555-0123", started().getDataString());
        secondRow.getChildAt(2).performClick();
        assertTrue(shown() instanceof SettingsFragment);
    }
}
