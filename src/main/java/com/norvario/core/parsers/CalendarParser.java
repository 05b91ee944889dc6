/*
 * Downloads a calendar through FeedParser, whose background thread also parses and groups the
 * events, so the delegate receives the finished list on the main thread.
 */
package com.norvario.core.parsers;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norvario.core.models.CalendarItem;
import com.norvario.core.models.HeaderItem;
import com.norvario.core.transactions.ReturnDelegate;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

/**
 * Reads a calendar feed: a JSON array of events (title, description, startDate as
 * "yyyy-MM-dd'T'HH:mm:ss"). The events come back in date order, with a HeaderItem before each new
 * day.
 */
public class CalendarParser {

    public static void parse(ReturnDelegate<Vector<CalendarItem>> delegate, String url) {
        FeedParser.parse(delegate, url, null, new FeedParser.Reader<Vector<CalendarItem>>() {
            @Override
            public Vector<CalendarItem> read(String body) {
                // Gson reads every startDate with this pattern; one that fails to parse fails the
                // whole feed, and the delegate gets error.
                Vector<CalendarItem> events = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                        .fromJson(body, new TypeToken<Vector<CalendarItem>>() {}.getType());
                return withHeaders(events);
            }
        });
    }

    static Vector<CalendarItem> withHeaders(Vector<CalendarItem> events) {
        // Sorts the passed vector in place, and every event needs a startDate because both the
        // comparator and the day format read it; Collections.sort is stable, so events at the same
        // time keep their feed order.
        Collections.sort(events, new Comparator<CalendarItem>() {
            @Override
            public int compare(CalendarItem a, CalendarItem b) {
                return a.getStartDate().compareTo(b.getStartDate());
            }
        });
        SimpleDateFormat day = new SimpleDateFormat("EEEE, MMMM d", Locale.ENGLISH);
        Vector<CalendarItem> result = new Vector<>();
        String lastDay = null;
        for (CalendarItem event : events) {
            String thisDay = day.format(event.getStartDate());
            // The events are sorted, so a day's events sit together and each day gets one header:
            // two events on one day and one on the next give header, event, event, header, event,
            // and an empty feed gives an empty list.
            if (!thisDay.equals(lastDay)) {
                HeaderItem header = new HeaderItem();
                header.setTitle(thisDay);
                // The header takes the start date of its day's first event.
                header.setStartDate(event.getStartDate());
                result.add(header);
                lastDay = thisDay;
            }
            result.add(event);
        }
        return result;
    }
}
