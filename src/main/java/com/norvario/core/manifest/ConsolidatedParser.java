package com.norvario.core.manifest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvario.core.models.OCVItem;
import com.norvario.core.parsers.FeedParser;
import com.norvario.core.transactions.ReturnDelegate;
import com.norvario.core.transactions.ValueDelegate;

import java.util.Vector;

/**
 * Reads a JSON array of items (title, description, image): the app's consolidated search file,
 * or a feed of posts. progress, when given, receives the fraction downloaded.
 */
public class ConsolidatedParser {

    public static void parse(ReturnDelegate<Vector<OCVItem>> delegate, String url, ValueDelegate<Float> progress) {
        FeedParser.parse(delegate, url, progress, new FeedParser.Reader<Vector<OCVItem>>() {
            @Override
            public Vector<OCVItem> read(String body) {
                return new Gson().fromJson(body, new TypeToken<Vector<OCVItem>>() {}.getType());
            }
        });
    }
}
