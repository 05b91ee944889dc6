package com.norvario.core.base.coordinators;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvario.core.R;
import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.parsers.FeedParser;
import com.norvario.core.transactions.ReturnDelegate;

/**
 * The app's place for its API: the app ID, and the weather at the coordinates last set.
 */
public class ApiCoordinator {

    private final CoordinatorActivity act;
    private double lat, lon;

    public ApiCoordinator(CoordinatorActivity act) {
        this.act = act;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAppID() {
        return act.getString(R.string.appID);
    }

    /**
     * The current weather at lat/lon: location, temperature (degrees Celsius) and conditions.
     */
    public void getWeather(ReturnDelegate<JsonObject> delegate) {
        String url = act.getString(R.string.weatherFeed) + "?lat=" + lat + "&lon=" + lon;
        FeedParser.parse(delegate, url, null, new FeedParser.Reader<JsonObject>() {
            @Override
            public JsonObject read(String body) {
                return JsonParser.parseString(body).getAsJsonObject();
            }
        });
    }
}
