/*
 * Single-line scrolling text view that starts with the default text and colours, fetches the push
 * feed through FeedParser, and switches to the newest message in the active colours if isActive
 * accepts its date. isActive and showActive are the hooks a subclass overrides; here every newest
 * message is active, and showActive only swaps the text and colours. A failure while reading any
 * message leaves the default text in place.
 */
package com.norvario.core.features.push_3;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvario.core.R;
import com.norvario.core.error.OCVLog;
import com.norvario.core.parsers.FeedParser;
import com.norvario.core.transactions.ReturnDelegate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ticker line: the newest message of the app's push feed (a JSON array of message and date) in
 * the active colours while it is active, else the default text in the default colours. Here the
 * newest message is always active.
 */
public class TickerTape extends AppCompatTextView {

    private final String activeTextHex, activeHex;

    public TickerTape(Context context, String defaultText, String activeTextHex, String activeHex, String defaultTextHex, String defaultHex) {
        super(context);
        this.activeTextHex = activeTextHex;
        this.activeHex = activeHex;
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A marquee only scrolls while the view is selected, so this starts scrolling without
        // needing focus.
        setSelected(true);
        setPadding(24, 16, 24, 16);
        // Shown before the fetch, so the default stays if the feed fails or holds no messages.
        show(defaultText, defaultTextHex, defaultHex);
        FeedParser.parse(new ReturnDelegate<JsonArray>() {
            @Override
            public void receive(JsonArray messages) {
                try {
                    // Dates have no zone and are read in the device's default time zone. One date
                    // in another format throws, and the whole feed falls back to error.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                    JsonObject newest = null;
                    Date newestDate = null;
                    for (JsonElement element : messages) {
                        Date date = format.parse(element.getAsJsonObject().get("date").getAsString());
                        // The first message sets newestDate. After that only a strictly later date
                        // wins, so between equal dates the earlier entry in the array is kept.
                        if (newestDate == null || date.after(newestDate)) {
                            newest = element.getAsJsonObject();
                            newestDate = date;
                        }
                    }
                    // newest is null only when the array is empty, in which case the default text
                    // stays.
                    if (newest != null && isActive(newestDate)) {
                        showActive(newest.get("message").getAsString());
                    }
                } catch (Exception e) {
                    // Sends parse errors down the same path as feed errors.
                    error(e.toString());
                }
            }

            @Override
            public void error(String error) {
                // The default text, shown from the start, stays.
                OCVLog.e("OCV - Ticker", "Push feed not loaded: " + error);
            }
        }, context.getString(R.string.pushFeed), null, new FeedParser.Reader<JsonArray>() {
            @Override
            public JsonArray read(String body) {
                return JsonParser.parseString(body).getAsJsonArray();
            }
        });
    }

    /**
     * push_2's TickerTape overrides this to limit a message's active time by its age.
     */
    protected boolean isActive(Date sent) {
        return true;
    }

    protected void showActive(String message) {
        show(message, activeTextHex, activeHex);
    }

    private void show(String text, String textHex, String bgHex) {
        setText(text);
        // Color.parseColor throws for a malformed hex; in the feed callback that is caught and
        // reported through error.
        setTextColor(Color.parseColor(textHex));
        setBackgroundColor(Color.parseColor(bgHex));
    }
}
