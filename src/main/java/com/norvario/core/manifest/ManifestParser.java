package com.norvario.core.manifest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvario.core.models.ManifestObject;
import com.norvario.core.parsers.FeedParser;
import com.norvario.core.transactions.ReturnDelegate;

import java.util.Map;
import java.util.Vector;

/**
 * Reads the app's manifest file: {"main": key, "manifests": {key: manifest, ...}}. Each manifest
 * keeps its own JSON text, so that a later download can be told apart from it.
 */
public class ManifestParser {

    public static void parse(ReturnDelegate<Vector<ManifestObject>> delegate, String url) {
        FeedParser.parse(delegate, url, null, new FeedParser.Reader<Vector<ManifestObject>>() {
            @Override
            public Vector<ManifestObject> read(String body) {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                ManifestObject manifestObject = new Gson().fromJson(json, ManifestObject.class);
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("manifests").entrySet()) {
                    manifestObject.getManifestForKey(entry.getKey()).setJson(entry.getValue().toString());
                }
                Vector<ManifestObject> result = new Vector<>();
                result.add(manifestObject);
                return result;
            }
        });
    }
}
