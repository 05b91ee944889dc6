/*
 * Builds a centered text view and asks the activity's api coordinator for the weather. The answer
 * fills in the text, and a failure shows N/A. The micro form shows only the temperature, at a
 * smaller size. The full form adds the conditions and, with showLocation, puts the place first.
 * temperature converts the Celsius reading to the units preference.
 */
package com.norvario.core.widget;

import android.graphics.Color;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.JsonObject;
import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.transactions.ReturnDelegate;

import java.util.Locale;

/**
 * The current weather at the api coordinator's lat/lon, in the units of the "units" preference
 * ("imperial" for Fahrenheit, else Celsius). The micro widget shows only the temperature.
 */
public class WeatherWidget extends AppCompatTextView {

    /**
     * The full widget; with showLocation, the place comes first.
     */
    public WeatherWidget(CoordinatorActivity act, String tag, String bgHex, String textHex, boolean showLocation) {
        // The full widget is the non-micro form; the tag is set after the shared constructor has
        // run.
        this(act, bgHex, textHex, false, showLocation);
        setTag(tag);
    }

    public WeatherWidget(final CoordinatorActivity act, String bgHex, String textHex, final boolean micro, final boolean showLocation) {
        super(act);
        setGravity(Gravity.CENTER);
        setPadding(act.getDP(8), act.getDP(8), act.getDP(8), act.getDP(8));
        setBackgroundColor(Color.parseColor(bgHex));
        setTextColor(Color.parseColor(textHex));
        setTextSize(micro ? 14 : 18);
        act.apiCoordinator.getWeather(new ReturnDelegate<JsonObject>() {
            @Override
            public void receive(JsonObject weather) {
                // A missing units preference reads as null, which falls through to Celsius.
                String temperature = temperature(weather.get("temperature").getAsDouble(), act.getPreferences().getString("units", null));
                if (micro) {
                    setText(temperature);
                } else {
                    // For example, "Springfield  22°C  Sunny", with two spaces between the parts.
                    setText((showLocation ? weather.get("location").getAsString() + "  " : "") + temperature + "  " + weather.get("conditions").getAsString());
                }
            }

            @Override
            public void error(String error) {
                setText("N/A");
            }
        });
    }

    static String temperature(double celsius, String units) {
        if ("imperial".equals(units)) {
            // For example, 21.5 °C gives 21.5 × 9 / 5 + 32 = 70.7, which rounds to 71°F;
            // Math.round returns a long, which %d accepts.
            return String.format(Locale.ENGLISH, "%d°F", Math.round(celsius * 9 / 5 + 32));
        }
        // 21.5 rounds half up to 22°C; Locale.ENGLISH keeps the digits in the same form whatever
        // the device locale.
        return String.format(Locale.ENGLISH, "%d°C", Math.round(celsius));
    }
}
