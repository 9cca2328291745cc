// Part of the backend stand-in for tests (stubs/server). Start: StubServer.start(0) in a test, or `java -cp <classes of stubs/server>:stubs/server:<gson-2.8.9.jar> com.vallavan.rdskj.stubserver.StubServer [port]`.
package com.vallavan.rdskj.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of the stand-in, seeded from seed.json (classpath resource). Users keep their password
 * here; the routes hand out copies without it. All access is synchronized.
 */
public final class Store {
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] WEEKDAY_NAMES = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private final Map<String, JsonObject> officesById = new LinkedHashMap<>();
    private final Map<String, JsonObject> usersById = new LinkedHashMap<>();
    private final Map<String, String> deviceByUserId = new HashMap<>();
    private final Map<String, List<String>> feedbackByUserId = new HashMap<>();
    private final List<JsonObject> supervisionTasks = new ArrayList<>();
    private JsonObject seed;

    /** Loads the classpath resource "seed.json". */
    public static Store fromSeed() {
        InputStream in = Store.class.getClassLoader().getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json not on the classpath (add stubs/server as a resource folder)");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return load(r);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static Store load(Reader seed) {
        Store s = new Store();
        JsonObject root = JsonParser.parseReader(seed).getAsJsonObject();
        s.seed = root;
        String now = LocalDateTime.now().format(DATE_TIME);
        for (JsonElement e : root.getAsJsonArray("offices")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            s.officesById.put(o.get("id").getAsString(), o);
        }
        for (JsonElement e : root.getAsJsonArray("users")) {
            s.addUser(e.getAsJsonObject().deepCopy(), now);
        }
        LocalDate today = LocalDate.now();
        for (JsonElement e : root.getAsJsonArray("supervisionTasks")) {
            s.addSeedTask(e.getAsJsonObject().deepCopy(), today, now);
        }
        return s;
    }

    private void addUser(JsonObject u, String now) {
        JsonObject office = officesById.get(u.get("officeId").getAsString());
        if (office == null) {
            throw new IllegalArgumentException("user " + u.get("id") + ": unknown officeId");
        }
        def(u, "officeName", office.get("name").getAsString());
        def(u, "officeHDID", office.get("HDID").getAsString());
        if (!u.has("admin")) u.addProperty("admin", false);
        if (!u.has("isNewRecord")) u.addProperty("isNewRecord", false);
        if (!u.has("dimissionTime")) u.addProperty("dimissionTime", 0L);
        def(u, "createDate", now);
        def(u, "updateDate", now);
        def(u, "email", "");
        def(u, "loginFlag", "1");
        def(u, "mobile", "");
        def(u, "no", u.get("id").getAsString());
        def(u, "phone", "");
        def(u, "plainCode", "");
        def(u, "remarks", "");
        def(u, "roleNames", "");
        def(u, "userType", u.get("newUserType").getAsString());
        usersById.put(u.get("id").getAsString(), u);
    }

    /** Turns the seed's relative placement ("when": "today" | "week" with "weekSlot") into a real examine date. */
    private void addSeedTask(JsonObject t, LocalDate today, String now) {
        String when = t.remove("when").getAsString();
        JsonElement slot = t.remove("weekSlot");
        LocalDate date;
        if ("today".equals(when)) {
            date = today;
        } else if ("week".equals(when)) {
            int n = slot.getAsInt();
            if (n < 1 || n > 6) throw new IllegalArgumentException("weekSlot must be 1..6: " + t);
            int todayIndex = today.getDayOfWeek().getValue() - 1;
            date = mondayOf(today).plusDays((todayIndex + n) % 7);
        } else {
            throw new IllegalArgumentException("unknown 'when' in task " + t);
        }
        JsonObject station = officesById.get(t.get("stationId").getAsString());
        if (station == null) throw new IllegalArgumentException("task with unknown stationId: " + t);
        t.addProperty("examineTime", date.format(DATE));
        t.addProperty("examineWeek", WEEKDAY_NAMES[date.getDayOfWeek().getValue() - 1]);
        def(t, "stationName", station.get("name").getAsString());
        def(t, "grade", "");
        def(t, "remarks", "");
        for (int i = 1; i <= 5; i++) def(t, "reservedField" + i, "");
        def(t, "superviseState", "10");
        def(t, "createDate", now);
        def(t, "updateDate", now);
        if (!t.has("isNewRecord")) t.addProperty("isNewRecord", false);
        supervisionTasks.add(t);
    }

    private static void def(JsonObject o, String key, String value) {
        if (!o.has(key) || o.get(key).isJsonNull()) o.addProperty(key, value);
    }

    public static LocalDate mondayOf(LocalDate d) {
        return d.minusDays(d.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
    }

    /** A copy of a top-level section of the seed (e.g. "wine"), for the routes that keep their own state. */
    public JsonObject seed(String key) {
        return seed.getAsJsonObject(key).deepCopy();
    }

    // ---- offices

    public synchronized JsonObject office(String id) {
        JsonObject o = officesById.get(id);
        return o == null ? null : o.deepCopy();
    }

    public synchronized List<JsonObject> offices() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : officesById.values()) out.add(o.deepCopy());
        return out;
    }

    // ---- users

    /** The user as the app sees it (no password), or null. */
    public synchronized JsonObject user(String id) {
        JsonObject u = id == null ? null : usersById.get(id);
        return u == null ? null : withoutPassword(u);
    }

    /** Like user, but an unknown (or null) id fails the request with "用户不存在". */
    public JsonObject requireUser(String id) {
        JsonObject u = user(id);
        if (u == null) throw new Envelope.Fail("用户不存在");
        return u;
    }

    public synchronized List<JsonObject> users() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : usersById.values()) out.add(withoutPassword(u));
        return out;
    }

    /** The user (no password) when loginName and password match, else null. */
    public synchronized JsonObject login(String loginName, String password) {
        for (JsonObject u : usersById.values()) {
            if (u.get("loginName").getAsString().equals(loginName)) {
                return u.get("password").getAsString().equals(password) ? withoutPassword(u) : null;
            }
        }
        return null;
    }

    /** Sets a user's password; false when the user is unknown. */
    public synchronized boolean setPassword(String userId, String newPassword) {
        JsonObject u = userId == null ? null : usersById.get(userId);
        if (u == null) return false;
        u.addProperty("password", newPassword);
        u.addProperty("updateDate", LocalDateTime.now().format(DATE_TIME));
        return true;
    }

    private static JsonObject withoutPassword(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("password");
        return c;
    }

    // ---- feedback

    public synchronized void addFeedback(String userId, String content) {
        feedbackByUserId.computeIfAbsent(userId, k -> new ArrayList<>()).add(content);
    }

    /** The feedback texts the user sent, oldest first. */
    public synchronized List<String> feedbackOf(String userId) {
        return new ArrayList<>(feedbackByUserId.getOrDefault(userId, new ArrayList<>()));
    }

    // ---- wristband ("mi") device bindings

    public synchronized void bindDevice(String userId, String deviceId) {
        deviceByUserId.put(userId, deviceId);
    }

    public synchronized void unbindDevice(String userId) {
        deviceByUserId.remove(userId);
    }

    /** The device bound to the user, or null. */
    public synchronized String deviceOf(String userId) {
        return deviceByUserId.get(userId);
    }

    // ---- supervision tasks

    /** Copies of the supervision tasks whose primaryPerson is the user, by examine date then id. */
    public synchronized List<JsonObject> supervisionTasksOf(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : supervisionTasks) {
            if (t.get("primaryPerson").getAsString().equals(userId)) out.add(t.deepCopy());
        }
        out.sort((a, b) -> {
            int c = a.get("examineTime").getAsString().compareTo(b.get("examineTime").getAsString());
            return c != 0 ? c : a.get("id").getAsString().compareTo(b.get("id").getAsString());
        });
        return out;
    }
}
