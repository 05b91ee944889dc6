/*
 * Tests the home screen's content widgets against the sample manifest and the local CDN. The
 * calendar tests cover the first event, a single event, and an empty or failed feed. The search
 * test covers the popup with its back handling and filtering. The collection test covers the post
 * row and its View All list. Each test starts the app, then runs the main looper until a view
 * shows the downloaded text, because the downloads answer on that looper.
 */
package com.norvario.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvario.core.features.list.ListFragment;
import com.norvario.core.features.page.PageFragment;
import com.norvario.core.manifest.ManifestFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ContentWidgetsTest extends AppTest {

    private View calendar(String url) {
        // Rebuilds the home screen with only the calendarWidget field replaced, so that it points
        // at url, and returns the new calendar view.
        rebuild(sample("calendarWidget", "{\"title\": \"Events\", \"url\": \"" + url + "\", \"backgroundHex\": \"#FFFFFF\", \"accentHex\": \"#1E88E5\"}"), false);
        return builder().get("calendar");
    }

    @Test
    public void theCalendarShowsTheFirstEventAndCountsTheOthers() {
        start();
        final View calendar = builder().get("calendar");
        // The date stays empty until the feed answers, so the test waits for it before it checks
        // anything.
        waitFor(() -> !text(calendar.findViewById(R.id.calendar_widget_date)).isEmpty());
        assertEquals("Dec 18, 2026", text(calendar.findViewById(R.id.calendar_widget_date)));
        assertEquals("10:00 AM", text(calendar.findViewById(R.id.calendar_widget_time)));
        assertEquals("Town Council Meeting", text(calendar.findViewById(R.id.calendar_widget_event_title)));
        // One event is shown and the other four are only counted.
        assertEquals("+ 4 other events this week.", text(calendar.findViewById(R.id.calendar_widget_event_extra)));
    }

    @Test
    public void oneEventShowsItsTextAndAnEmptyOrFailedFeedShowsNA() {
        start();
        // With a single event, the extra line shows the description with its HTML tags removed
        // instead of a count, and 18:30 shows on a 12-hour clock as 06:30 PM.
        final View one = calendar(feed("[{\"title\": \"Only\", \"description\": \"<p>Just <b>one</b>.</p>\", \"startDate\": \"2026-12-18T18:30:00\"}]"));
        waitFor(() -> !text(one.findViewById(R.id.calendar_widget_event_extra)).isEmpty());
        assertEquals("Only", text(one.findViewById(R.id.calendar_widget_event_title)));
        assertEquals("06:30 PM", text(one.findViewById(R.id.calendar_widget_time)));
        assertEquals("Just one.", text(one.findViewById(R.id.calendar_widget_event_extra)));

        // An empty array shows N/A as the date, with a fallback message.
        final View empty = calendar(feed("[]"));
        waitFor(() -> !text(empty.findViewById(R.id.calendar_widget_date)).isEmpty());
        assertEquals("N/A", text(empty.findViewById(R.id.calendar_widget_date)));
        assertEquals("Check back later!", text(empty.findViewById(R.id.calendar_widget_event_extra)));

        // A URL with no file behind it makes the download fail; the time then reads N/A too.
        final View failed = calendar("http://127.0.0.1:8089/missing.json");
        waitFor(() -> !text(failed.findViewById(R.id.calendar_widget_date)).isEmpty());
        assertEquals("N/A", text(failed.findViewById(R.id.calendar_widget_time)));
    }

    @Test
    public void searchDownloadsTheItemsAndFiltersThemOnTitleAndText() {
        start();
        ViewGroup search = (ViewGroup) builder().get("consolidatedSearch");
        EditText field = search.findViewById(R.id.foobar_search);
        field.requestFocus();
        idle();
        // Focusing the field opens the search popup, and the Robolectric shadow returns the latest
        // popup shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // While the popup shows, silenceBack is set, so back keeps the activity open on the home
        // screen.
        assertTrue(act.silenceBack);
        act.onBackPressed();
        assertFalse(act.isFinishing());
        assertTrue(shown() instanceof ManifestFragment);

        final View downloading = popup.getContentView().findViewById(R.id.search_downloading);
        // The progress view hides once the items have downloaded, and the bar then reads 100.
        waitFor(() -> downloading.getVisibility() == View.GONE);
        assertEquals(100, ((ProgressBar) downloading.findViewById(R.id.pb_search)).getProgress());

        // Typing filters the downloaded items; two match, and the clear button shows once the
        // field has text.
        field.setText("PARK");
        idle();
        RecyclerView list = popup.getContentView().findViewById(R.id.search_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.clear).getVisibility());
        // Sorted case-sensitively: the upper-case title first; the first matches on its text only.
        assertEquals("SNOW REMOVAL", text(list.getChildAt(0).findViewById(R.id.search_result_title)));
        assertEquals("PARKS AND TRAILS", text(list.getChildAt(1).findViewById(R.id.search_result_title)));

        // Tapping a result closes the popup, clears silenceBack and shows that item's page.
        list.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertFalse(act.silenceBack);
        assertTrue(shown() instanceof PageFragment);
        LinearLayout page = (LinearLayout) ((ScrollView) shown().getView()).getChildAt(0);
        assertEquals("parks and trails", text(page.getChildAt(0)));
    }

    @Test
    public void theCollectionShowsItsPostsEachOpeningItsPageAndViewAllListsThem() {
        start();
        ViewGroup collection = (ViewGroup) builder().get("collection");
        // Child 0 is the title bar and child 1 the post row, in the order HorizontalBlogView adds
        // them.
        final RecyclerView posts = (RecyclerView) collection.getChildAt(1);
        // Rows exist only after the feed answers.
        waitFor(() -> posts.getChildCount() > 0);
        assertEquals(4, posts.getAdapter().getItemCount());
        ViewGroup bar = (ViewGroup) collection.getChildAt(0);
        assertEquals("News", text(bar.getChildAt(0)));
        assertEquals("View All", text(bar.getChildAt(1)));
        // The tap comes after the posts have arrived, because View All lists a copy taken at tap
        // time.
        bar.getChildAt(1).performClick();
        assertTrue(shown() instanceof ListFragment);
        RecyclerView all = (RecyclerView) ((ViewGroup) shown().getView()).getChildAt(1);
        assertEquals(4, all.getAdapter().getItemCount());

        assertEquals("New Benches in Riverside Park", text(posts.getChildAt(0).findViewById(R.id.blog_item_title)));
        // Tapping the first post opens a page whose first child shows the post's title.
        posts.getChildAt(0).performClick();
        assertTrue(shown() instanceof PageFragment);
        LinearLayout page = (LinearLayout) ((ScrollView) shown().getView()).getChildAt(0);
        assertEquals("New Benches in Riverside Park", text(page.getChildAt(0)));
    }
}
