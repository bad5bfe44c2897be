/*
 * Stand-in for the dictionary's web server (http://edo-dictionary.example/radiodjs/...), which can't be
 * had here. A small HTTP server on 127.0.0.1 that holds the words (seeded from words.txt beside it,
 * one "word|meaning|audio link" a line), takes new words, counts each device's visits and serves the
 * MAC control list (mac_control.json beside it). The app reaches it through the JVM's http proxy
 * settings, so its URLs stay as they are.
 */
package com.jalreza.edolanguagedictionary.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;

public class DictionaryServer {
    /**
     * Field names for every stored word, in the order they are filled; any field a form leaves out
     * is stored as an empty string, so later lookups such as word.get("word_audio") in handle do
     * not throw.
     */
    private static final String[] WORD_FIELDS = {"word", "word_meaning", "word_esan", "word_icon",
            "word_audio", "word_esan_audio", "word_state", "word_cat"};
    private final JSONArray words = new JSONArray();
    private final Map<String, int[]> visits = new HashMap<>(); // mac_id -> {visits, seconds spent}
    /**
     * Holds the start time from each mac_id's first visit only, because putIfAbsent keeps the
     * earliest value; visit sends it back as user_error.
     */
    private final Map<String, String> firstVisits = new HashMap<>();
    private final HttpServer server;

    /** Starts the server on 127.0.0.1 at the given port (0 takes a free one). */
    public DictionaryServer(int port) throws IOException, JSONException {
        // Each seed line must have at least three '|'-separated parts, or parts[2] throws and
        // construction fails; a word repeated in the file is dropped, since the failure object
        // addWord returns is ignored here.
        for (String line : read("words.txt").split("\n")) {
            String[] parts = line.split("\\|");
            Map<String, String> word = new HashMap<>();
            word.put("word", parts[0]);
            word.put("word_meaning", parts[1]);
            word.put("word_audio", parts[2]);
            word.put("word_cat", "edo");
            addWord(word);
        }
        // A backlog of 0 leaves the queue length to the system default; binding to the loopback
        // address keeps the server unreachable from other hosts.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Only paths under /radiodjs/ reach handle, which then matches the exact path; anything
        // else under that prefix gets the 404 branch.
        server.createContext("/radiodjs/", this::handle);
        server.start();
    }

    /**
     * Gives the real port after binding, which callers need when the constructor was passed 0.
     */
    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * Synchronized so concurrent requests never touch words, visits or firstVisits at the same
     * time, since none of them is a thread-safe collection.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        // The body is decoded as form fields whatever the request method, so a request without a
        // body yields an empty map.
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String reply;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/radiodjs/includes/getworditanef.php":
                    // Sends every stored word, cut down to three of its fields.
                    JSONArray wordsOfTheDay = new JSONArray();
                    for (int i = 0; i < words.length(); i++) {
                        JSONObject word = words.getJSONObject(i);
                        wordsOfTheDay.put(new JSONObject().put("word", word.get("word"))
                                .put("word_meaning", word.get("word_meaning")).put("word_audio", word.get("word_audio")));
                    }
                    reply = wordsOfTheDay.toString();
                    break;
                case "/radiodjs/includes/word_search_edo_ef.php":
                    // Unlike the word-of-the-day list, this sends all eight fields of each word,
                    // wrapped under "data".
                    reply = new JSONObject().put("data", words).toString();
                    break;
                case "/radiodjs/includes/addword.php":
                    reply = addWord(form).toString();
                    break;
                case "/radiodjs/includes/getuser_visit.php":
                    reply = visit(form).toString();
                    break;
                case "/radiodjs/stationurl/mac_control.json":
                    reply = read("mac_control.json");
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        } catch (JSONException | RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject addWord(Map<String, String> form) throws JSONException {
        String name = form.getOrDefault("word", "");
        for (int i = 0; i < words.length(); i++) {
            // Matching ignores case, so "Oba" is refused when "oba" is stored; a form without
            // "word" is checked as the empty string.
            if (words.getJSONObject(i).getString("word").equalsIgnoreCase(name)) {
                return new JSONObject().put("success", 0).put("message", "The word " + name + " already exists");
            }
        }
        JSONObject word = new JSONObject();
        for (String field : WORD_FIELDS) {
            word.put(field, form.getOrDefault(field, ""));
        }
        words.put(word);
        return new JSONObject().put("success", 1).put("message", "Word added");
    }

    /** Counts mac_id's visit; a visit lasts from user_total_time_active to user_end_time (HH:mm:ss). */
    private JSONObject visit(Map<String, String> form) throws JSONException {
        String mac = form.get("mac_id");
        String start = form.get("user_total_time_active");
        // For a visit from 23:59:30 to 00:00:10 this gives 10 - 86370 = -86360, which the wrap
        // below turns into 40 seconds.
        int seconds = LocalTime.parse(form.get("user_end_time")).toSecondOfDay() - LocalTime.parse(start).toSecondOfDay();
        int[] visit = visits.computeIfAbsent(mac, k -> new int[2]);
        visit[0]++;
        visit[1] += (seconds + 86400) % 86400; // a visit past midnight
        firstVisits.putIfAbsent(mac, start);
        // Total seconds become HH:mm:ss; for example, 3725 gives 3725/3600 = 1, 3725/60 % 60 = 2
        // and 3725 % 60 = 5, shown as 01:02:05.
        return new JSONObject().put("message", visit[0])
                .put("user_total_visit", String.format("%02d:%02d:%02d", visit[1] / 3600, visit[1] / 60 % 60, visit[1] % 60))
                .put("user_error", firstVisits.get(mac));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty name are skipped; when a name repeats, its last
            // value wins, and URLDecoder turns '+' into a space.
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String read(String name) throws IOException {
        // The name is resolved next to this class's package.
        try (InputStream in = DictionaryServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
