/*
 * Stand-in for the vendor's CDN: serves the files of a folder (stubs/cdn) over HTTP on loopback,
 * at the port of the app's cdnHost setting. The tests and the start command run it. Like a weather
 * service, it answers weather.json?lat=…&lon=… with the place of weather.json (an array of places)
 * nearest to those coordinates.
 */
package cdn;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class CdnServer {

    public static HttpServer start(final File root, int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            Map<String, String> query = query(exchange.getRequestURI().getQuery());
            if (file.getName().equals("weather.json") && query.containsKey("lat") && query.containsKey("lon")) {
                body = nearestPlace(body, Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
            }
            exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] nameValue = pair.split("=", 2);
                values.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
            }
        }
        return values;
    }

    /**
     * The place of the array nearest to lat/lon (degrees of longitude shortened by the latitude).
     */
    private static byte[] nearestPlace(byte[] places, double lat, double lon) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : JsonParser.parseString(new String(places, StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject place = element.getAsJsonObject();
            double north = place.get("lat").getAsDouble() - lat;
            double east = (place.get("lon").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
            if (north * north + east * east < best) {
                best = north * north + east * east;
                nearest = place;
            }
        }
        return nearest.toString().getBytes(StandardCharsets.UTF_8);
    }
}
