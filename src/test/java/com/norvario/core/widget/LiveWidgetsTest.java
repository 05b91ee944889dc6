/*
 * Checks widgets whose content arrives after the build: the weather label, the image slider and
 * the ticker tape. Each test waits for the served feeds with waitFor or settle. It then rebuilds
 * with changed manifest keys to cover units, coordinates, ticker age and the offline case.
 */
package com.norvario.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvario.core.AppTest;
import com.norvario.core.R;
import com.norvario.core.features.push_2.TickerTape;
import com.norvario.core.features.settings.SettingsFragment;
import com.norvario.core.features.weather.WeatherFragment;

import org.junit.Test;

import java.time.Duration;

public class LiveWidgetsTest extends AppTest {

    @Test
    public void weatherShowsTheCurrentWeatherInTheManifestUnits() {
        start();
        final TextView weather = (TextView) builder().get("weather");
        // The full label joins place, temperature and description with two spaces. The foobar's
        // microweather view, found by tag, shows only the temperature.
        waitFor(() -> text(weather).equals("Springfield  71°F  Clear sky"));
        final TextView micro = builder().get("foobar").findViewWithTag("microweather");
        waitFor(() -> text(micro).equals("71°F"));

        // Coordinates near the other place show that place's weather.
        rebuild(sample("defaultLat", "\"41.9\"", "defaultLong", "\"-87.6\""), false);
        final TextView chicago = (TextView) builder().get("weather");
        waitFor(() -> text(chicago).equals("Chicago  37°F  Light snow"));

        // Metric units give Celsius, and widgetToWhere false drops the place name from the label.
        rebuild(sample("defaultWeatherUnits", "\"metric\"", "widgetToWhere", "false"), false);
        final TextView metric = (TextView) builder().get("weather");
        waitFor(() -> text(metric).equals("22°C  Clear sky"));

        // With the server down, the label falls back to N/A.
        serve(false);
        rebuild(sample(), false);
        final TextView offline = (TextView) builder().get("weather");
        waitFor(() -> text(offline).equals("N/A"));
    }

    @Test
    public void theSliderCyclesTheFeedImagesUnderButtonsThatRunTheirFeatures() {
        start();
        RelativeLayout root = (RelativeLayout) builder().get("slider");
        final Slider slider = (Slider) root.getChildAt(0);
        // The slider shows a bitmap once the first feed image loads. After 4000 ms of looper time
        // it must show a different bitmap object, compared by reference.
        waitFor(() -> slider.getDrawable() instanceof BitmapDrawable);
        final Bitmap first = ((BitmapDrawable) slider.getDrawable()).getBitmap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        waitFor(() -> slider.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) slider.getDrawable()).getBitmap() != first);

        // Child 2 of the slider root is the button row: three buttons, the third running the
        // weather feature.
        LinearLayout buttons = (LinearLayout) root.getChildAt(2);
        assertEquals(3, buttons.getChildCount());
        assertEquals("Weather", text(buttons.getChildAt(2).findViewById(R.id.circle_text)));
        buttons.getChildAt(2).performClick();
        assertTrue(shown() instanceof WeatherFragment);
    }

    @Test
    public void theSliderWithoutButtonsShowsItsBandOverlayAndSettingsBadge() {
        start();
        builder().setManifestByKey("Español");
        rebuild(builder().currentManifest, false);
        RelativeLayout root = (RelativeLayout) builder().get("slider");
        // The slider is half the screen width tall and the band a quarter of that. A 480 px wide
        // screen gives 240 + 60 = 300.
        int width = act.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // The footer band (a quarter of the slider) is added under the slider.
        assertEquals((int) (width * 0.5f * 0.25f + width * 0.5f), root.getLayoutParams().height);
        // The regex strips text that depends on load state (a leading separator, Settings, N/A or
        // a °F reading), so only the fixed texts are compared.
        assertEquals("Springfield | Eventos, noticias y servicios | ", texts(root.getChildAt(3)).replaceAll("^ \\| |Settings \\| |N/A \\| |\\d+°F \\| ", ""));
        assertEquals("Bienvenidos | Feliz temporada de fiestas | ", texts(root.getChildAt(4)));

        // Without buttons, child 2 is the settings badge; its click opens settings.
        View badge = root.getChildAt(2);
        assertEquals(View.VISIBLE, badge.findViewById(R.id.settings_text).getVisibility());
        badge.performClick();
        assertTrue(shown() instanceof SettingsFragment);
    }

    @Test
    public void theTickerShowsTheNewestMessageWhileItIsActiveElseTheDefault() {
        start();
        // tickerTapeHours sets how long the newest message stays active. A huge window keeps it
        // active, shown on the red alert background.
        rebuild(sample("tickerTapeHours", "\"1000000\""), false);
        final TickerTape active = (TickerTape) builder().get("ticker");
        waitFor(() -> text(active).equals("The winter market opens on Saturday at 9 am."));
        assertEquals(Color.parseColor("#C62828"), ((ColorDrawable) active.getBackground()).getColor());

        rebuild(sample("tickerTapeHours", "\"0\""), false);
        final TickerTape old = (TickerTape) builder().get("ticker");
        // settle lets the feed load first, so a default still shown afterwards is not just a
        // message that has yet to arrive. With 0 hours the default text and colour must stay.
        settle(1000);
        assertEquals("Welcome to Springfield! No alerts right now.", text(old));
        assertEquals(Color.parseColor("#37474F"), ((ColorDrawable) old.getBackground()).getColor());

        // push_3: the newest message is active whatever its age.
        final com.norvario.core.features.push_3.TickerTape three = new com.norvario.core.features.push_3.TickerTape(act, "Default", "#FFFFFF", "#C62828", "#000000", "#FFFFFF");
        assertEquals("Default", text(three));
        waitFor(() -> text(three).equals("The winter market opens on Saturday at 9 am."));
    }
}
