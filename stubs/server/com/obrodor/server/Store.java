package com.obrodor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the recruiting server's database: the in-memory state, copied from the seed file,
 * with the JSON helpers that the handlers share. Rows are Gson objects that keep the seed's keys.
 */
final class Store {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern RELATIVE_TIME = Pattern.compile("@(-?\\d+)d(?: (\\d\\d):(\\d\\d))?");

    final JsonObject db;
    /** Session id -> uid. */
    final Map<String, Integer> sessions = new HashMap<>();

    Store(JsonObject seed) {
        db = seed.deepCopy();
    }

    /**
     * Reads the seed file and turns each relative time ("@-3d 14:00") into epoch seconds. The app
     * config is the one that the app bundles (src/main/assets/appconfig, from the working
     * directory), so that an option chosen from either has the same id.
     */
    static JsonObject load(Path file) throws IOException {
        JsonObject seed = resolveTimes(read(file), now()).getAsJsonObject();
        seed.add("app_config", read(Paths.get("src", "main", "assets", "appconfig")).getAsJsonObject().get("results"));
        return seed;
    }

    private static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private static JsonElement resolveTimes(JsonElement e, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(resolveTimes(entry.getValue(), now));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int n = 0; n < a.size(); n++) {
                a.set(n, resolveTimes(a.get(n), now));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE_TIME.matcher(e.getAsString());
            if (m.matches()) {
                long days = Long.parseLong(m.group(1));
                if (m.group(2) == null) {
                    return new JsonPrimitive(now + days * 86400);
                }
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(now * 1000);
                day.add(Calendar.DAY_OF_MONTH, (int) days);
                day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
                day.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
                day.set(Calendar.SECOND, 0);
                return new JsonPrimitive(day.getTimeInMillis() / 1000);
            }
        }
        return e;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Epoch seconds of today's midnight. */
    static long today() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        return day.getTimeInMillis() / 1000;
    }

    JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    Stream<JsonObject> rows(String table) {
        return rows(table(table));
    }

    /** A new session for the account; its id goes into the session cookie. */
    String openSession(JsonObject account) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, i(account, "uid"));
        return id;
    }

    void remove(String table, Predicate<JsonObject> which) {
        JsonArray rows = table(table);
        for (int n = rows.size() - 1; n >= 0; n--) {
            if (which.test(rows.get(n).getAsJsonObject())) {
                rows.remove(n);
            }
        }
    }

    String nextId() {
        int id = db.get("seq").getAsInt() + 1;
        db.addProperty("seq", id);
        return String.valueOf(id);
    }

    JsonObject find(String table, String key, String value) {
        return rows(table).filter(o -> value != null && value.equals(s(o, key))).findFirst().orElse(null);
    }

    // ---- JSON helpers ----

    static Stream<JsonObject> rows(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                list.add(e.getAsJsonObject());
            }
        }
        return list.stream();
    }

    static JsonArray array(Stream<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        return array(items.stream());
    }

    static List<String> strings(JsonArray a) {
        List<String> list = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    /** Builds an object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) {
            Object v = kv[n + 1];
            o.add((String) kv[n], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** A copy of the object without the given keys. */
    static JsonObject without(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) {
        return (int) l(o, key);
    }

    static long l(JsonObject o, String key) {
        String v = s(o, key);
        try {
            return v.isEmpty() ? 0 : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject first(JsonObject o, String arrayKey) {
        JsonArray a = o.getAsJsonArray(arrayKey);
        return a == null || a.size() == 0 ? new JsonObject() : a.get(0).getAsJsonObject();
    }

    static boolean contains(JsonArray a, String value) {
        return strings(a).contains(value);
    }

    static <T> List<T> list(Stream<T> s) {
        return s.collect(Collectors.toList());
    }
}
