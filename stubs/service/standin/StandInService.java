/*
 * Stand-in for two services the app calls that can't be had here: the shut-down weather query
 * service of RetrofitRequest (RetrofitApi.BASE_URL, GET v1/public/yql) and the file host of the
 * ad app list (RetrofitApi.AD_URL + AD_PATH). A loopback HTTP server written from the app's calls:
 * it answers the three queries RetrofitRequest builds from the towns of towns.tsv, with forecasts
 * computed from each town's latitude and the date, and serves ad_apps.json as the ad list.
 * Tests and the start command run it and point the app at it with the system property
 * RetrofitApiManager.SERVICE_URL_PROPERTY.
 */
package standin;

import com.android.launcher3.aboutcustom.network.RetrofitApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInService {
    private static final Path DIR = Paths.get("stubs", "service");
    private static final Pattern FORECAST = Pattern.compile("select \\* from weather\\.forecast where woeid = (\\d+) and u = \"c\"");
    private static final Pattern PLACES = Pattern.compile("select \\* from geo\\.places where text= \"(.*)\\*\" and placeTypeName=\"Town\"");
    private static final Pattern NEAREST = Pattern.compile("SELECT woeid FROM geo\\.places WHERE text=\"\\((\\S+),(\\S+)\\)\"");
    private static final String[] CODES = {"32", "30", "26", "11", "4"};
    private static final String[] TEXTS = {"Sunny", "Partly Cloudy", "Cloudy", "Showers", "Thunderstorms"};

    private final HttpServer server;
    private final List<String[]> towns = new ArrayList<>();
    private final byte[] adList;

    private StandInService() throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("towns.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) towns.add(line.split("\t"));
        }
        adList = Files.readAllBytes(DIR.resolve("ad_apps.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the service on a free loopback port. */
    public static StandInService start() throws IOException {
        return new StandInService();
    }

    /** The base URL to hand the app, e.g. http://127.0.0.1:41234/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Taken as sent, like a file host: an escaped slash is no folder separator.
        String path = exchange.getRequestURI().getRawPath();
        byte[] body = null;
        if (path.equals("/" + RetrofitApi.AD_PATH)) {
            body = adList;
        } else if (path.equals("/v1/public/yql")) {
            JsonElement results = query(param(exchange.getRequestURI().getRawQuery(), "q"));
            if (results != null) {
                JsonObject query = new JsonObject();
                query.add("results", results);
                JsonObject root = new JsonObject();
                root.add("query", query);
                body = root.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 400 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    private static String param(String rawQuery, String name) throws IOException {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    /** The query's results, JsonNull when nothing matches, or null for a query it doesn't know. */
    private JsonElement query(String q) {
        Matcher m = FORECAST.matcher(q);
        if (m.matches()) {
            String[] town = town(m.group(1));
            return town == null ? JsonNull.INSTANCE : channel(town, LocalDate.now());
        }
        m = PLACES.matcher(q);
        if (m.matches()) {
            JsonArray places = new JsonArray();
            for (String[] town : towns) {
                if (town[0].toLowerCase(Locale.ROOT).startsWith(m.group(1).toLowerCase(Locale.ROOT))) places.add(place(town));
            }
            JsonObject results = new JsonObject();
            if (places.size() == 0) return JsonNull.INSTANCE;
            results.add("place", places.size() == 1 ? places.get(0) : places);
            return results;
        }
        m = NEAREST.matcher(q);
        if (m.matches()) {
            double lat = Double.parseDouble(m.group(1)), lon = Double.parseDouble(m.group(2));
            String[] nearest = null;
            double best = Double.MAX_VALUE;
            for (String[] town : towns) {
                double dLat = Double.parseDouble(town[4]) - lat;
                double dLon = (Double.parseDouble(town[5]) - lon) * Math.cos(Math.toRadians(lat));
                if (dLat * dLat + dLon * dLon < best) {
                    best = dLat * dLat + dLon * dLon;
                    nearest = town;
                }
            }
            JsonObject place = new JsonObject();
            place.addProperty("woeid", nearest[1]);
            JsonObject results = new JsonObject();
            results.add("place", place);
            return results;
        }
        return null;
    }

    private String[] town(String woeid) {
        for (String[] town : towns) {
            if (town[1].equals(woeid)) return town;
        }
        return null;
    }

    private static JsonObject place(String[] town) {
        JsonObject place = new JsonObject();
        place.addProperty("name", town[0]);
        place.addProperty("woeid", town[1]);
        place.add("admin1", town[2].isEmpty() ? JsonNull.INSTANCE : content(town[2]));
        place.add("country", content(town[3]));
        return place;
    }

    private static JsonObject content(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("content", text);
        return o;
    }

    /**
     * Ten days from today. The mean temperature falls with the distance from the equator and
     * swings with the season (warmest in July in the north, in January in the south); the
     * condition and wind follow from the woeid and the day.
     */
    private static JsonObject channel(String[] town, LocalDate today) {
        double lat = Double.parseDouble(town[4]);
        long woeid = Long.parseLong(town[1]);
        JsonArray forecast = new JsonArray();
        long temp = 0;
        for (int i = 0; i < 10; i++) {
            LocalDate date = today.plusDays(i);
            double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 196) / 365.25) * Math.signum(lat);
            long seed = woeid * 31 + date.toEpochDay() * 17;
            double mean = 30 - 0.4 * Math.abs(lat) + season * Math.abs(lat) * 0.15 + seed % 5 - 2;
            long high = Math.round(mean + 5), low = Math.round(mean - 5);
            if (i == 0) temp = (high + low) / 2;
            int kind = (int) (seed % CODES.length);
            JsonObject day = new JsonObject();
            day.addProperty("day", date.format(DateTimeFormatter.ofPattern("EEE", Locale.US)));
            day.addProperty("date", date.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US)));
            day.addProperty("high", String.valueOf(high));
            day.addProperty("low", String.valueOf(low));
            day.addProperty("code", high < 1 ? "16" : CODES[kind]);
            day.addProperty("text", high < 1 ? "Snow" : TEXTS[kind]);
            forecast.add(day);
        }
        JsonObject today0 = forecast.get(0).getAsJsonObject();
        JsonObject condition = new JsonObject();
        condition.add("code", today0.get("code"));
        condition.addProperty("temp", String.valueOf(temp));
        condition.add("text", today0.get("text"));
        JsonObject item = new JsonObject();
        item.add("condition", condition);
        item.add("forecast", forecast);
        JsonObject location = new JsonObject();
        location.addProperty("city", town[0]);
        location.addProperty("region", town[2]);
        location.addProperty("country", town[3]);
        JsonObject units = new JsonObject();
        units.addProperty("speed", "km/h");
        JsonObject wind = new JsonObject();
        wind.addProperty("speed", String.valueOf(5 + (woeid + today.toEpochDay()) % 20));
        JsonObject channel = new JsonObject();
        channel.add("units", units);
        channel.add("location", location);
        channel.add("wind", wind);
        channel.add("item", item);
        JsonObject results = new JsonObject();
        results.add("channel", channel);
        return results;
    }
}
