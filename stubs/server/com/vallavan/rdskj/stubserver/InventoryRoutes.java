// Part of the backend stand-in for tests (stubs/server). Start: StubServer.start(0) in a test, or `java -cp <classes of stubs/server>:stubs/server:<gson-2.8.9.jar> com.vallavan.rdskj.stubserver.StubServer [port]`.
package com.vallavan.rdskj.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static com.vallavan.rdskj.stubserver.Envelope.coded;

/**
 * Stock counting (/pb/api/inventory/*, /pb/app/inventory/*): ad-hoc count batches of a shop team, and the
 * shops' day/week/month cycle tasks counted in rounds (seq 0 first count, 1 recount, 2 second recount), each
 * round by a team under its own batchId. Goods, book stock and cycle tasks come from the seed's "inventory".
 * Answers: {code:"SUCCESS", errorMessage, data}, a failure {code:"FAIL", errorMessage}; task/create answers
 * the BaseResult envelope.
 */
public final class InventoryRoutes {
    static final String API = "/pb/api/inventory/";
    static final String APP = "/pb/app/inventory/";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Map<Store, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    private InventoryRoutes() {
    }

    /** Sets a shop's book stock of one goods (as sales and deliveries do while a count runs). */
    public static void setBookStock(Store store, String storeId, String code, int count) {
        State st = STATES.get(store);
        synchronized (st) {
            st.stock.computeIfAbsent(storeId, k -> new LinkedHashMap<>()).put(code, count);
        }
    }

    static final class Batch {
        String batchId, storeId, majorId, majorName, state = "0", beginDate = "", endDate = "";
        final Map<String, String> minors = new LinkedHashMap<>();
    }

    static final class Round {
        String batchId, majorId, majorName, state = "0", startTime, endTime = "";
        final int seq;
        final Map<String, String> members = new LinkedHashMap<>(); // userId -> userBatchState
        final Map<String, String> names = new LinkedHashMap<>();
        final Map<String, Integer> startCounts = new LinkedHashMap<>();
        Map<String, Integer> endCounts;

        Round(int seq) {
            this.seq = seq;
        }
    }

    static final class CycleTask {
        int id;
        String storeId, taskType, beginDate, endDate, createDate, taskState = "0";
        int seq;
        final List<String> goods = new ArrayList<>();
        final Map<Integer, Round> rounds = new LinkedHashMap<>();

        Round round() {
            return rounds.get(seq);
        }
    }

    static final class Record {
        int id, taskId, seq, qty;
        String batchId, storeId, userId, userName, createDate;
        JsonObject goods;
    }

    static final class State {
        final Map<String, JsonObject> goods = new LinkedHashMap<>();
        final Map<String, Map<String, Integer>> stock = new LinkedHashMap<>();
        final Map<Integer, CycleTask> tasks = new LinkedHashMap<>();
        final Map<String, Batch> batches = new LinkedHashMap<>();
        final Set<String> reserved = new LinkedHashSet<>();
        final List<Record> records = new ArrayList<>();
        int nextBatch = 1;
    }

    static void register(StubServer s) {
        Store store = s.store();
        State st = load(store);
        STATES.put(store, st);

        // ---- ad-hoc batches

        Route staff = r -> {
            JsonObject me = store.requireUser(r.str("userId"));
            synchronized (st) {
                String batchId = "PD" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                        + String.format("%03d", st.nextBatch++);
                st.reserved.add(batchId);
                List<Map<String, Object>> staffList = new ArrayList<>();
                for (JsonObject u : store.users()) {
                    if (u.get("officeId").getAsString().equals(me.get("officeId").getAsString())
                            && !u.get("id").getAsString().equals(me.get("id").getAsString())) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("userId", u.get("id").getAsString());
                        m.put("username", u.get("name").getAsString());
                        m.put("isSelected", false);
                        staffList.add(m);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("batchId", batchId);
                data.put("allInSameOffice", staffList);
                return coded(data, null);
            }
        };
        s.route(API + "summary/staff/find", wrap(staff));
        s.route(API + "cycle/summary/staff/find", wrap(staff));

        s.route(API + "task/create", r -> {
            JsonObject major = store.requireUser(str(r.json.getAsJsonObject("majorUser"), "userId"));
            synchronized (st) {
                String batchId = takeBatchId(st, r);
                Batch b = new Batch();
                b.batchId = batchId;
                b.storeId = major.get("officeId").getAsString();
                b.majorId = major.get("id").getAsString();
                b.majorName = major.get("name").getAsString();
                minors(store, r, b.minors);
                st.batches.put(batchId, b);
                return Envelope.ok(null, "创建成功");
            }
        });

        s.route(API + "summary/total/find", wrap(r -> {
            String userId = store.requireUser(r.str("userId")).get("id").getAsString();
            synchronized (st) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Batch b : st.batches.values()) {
                    if (!b.majorId.equals(userId) && !b.minors.containsKey(userId)) continue;
                    List<Record> recs = records(st, 0, 0, b.batchId, "");
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("batchId", b.batchId);
                    m.put("beginDate", b.beginDate);
                    m.put("categoryNumber", distinctGoods(recs));
                    m.put("endDate", b.endDate);
                    m.put("majorUserName", b.majorName);
                    m.put("minorUserName", String.join("、", b.minors.values()));
                    m.put("state", b.state);
                    m.put("totalNumber", sum(recs));
                    m.put("userBatchState", "2".equals(b.state) ? "1" : "0");
                    rows.add(m);
                }
                Collections.reverse(rows);
                return coded(page(rows, r), null);
            }
        }));

        s.route(API + "summary/star/update", wrap(r -> {
            synchronized (st) {
                Batch b = batch(st, r);
                if (!"0".equals(b.state)) throw new Envelope.Fail("盘点已开始");
                b.state = "1";
                b.beginDate = LocalDateTime.now().format(ISO);
                return coded(null, null);
            }
        }));

        s.route(API + "summary/end/update", wrap(r -> {
            synchronized (st) {
                Batch b = batch(st, r);
                if (!"1".equals(b.state)) throw new Envelope.Fail("盘点未开始或已结束");
                b.state = "2";
                b.endDate = LocalDateTime.now().format(ISO);
                return coded(null, null);
            }
        }));

        s.route(API + "good/create", wrap(r -> {
            JsonObject me = store.requireUser(r.str("userId"));
            synchronized (st) {
                Batch b = batch(st, r);
                if (!"1".equals(b.state)) throw new Envelope.Fail("盘点未开始或已结束");
                String userId = me.get("id").getAsString();
                if (!b.majorId.equals(userId) && !b.minors.containsKey(userId)) {
                    throw new Envelope.Fail("不是本盘点单的成员");
                }
                addRecord(st, r, me, b.batchId, b.storeId, 0, 0);
                return coded(null, null);
            }
        }));

        s.route(API + "good/find", wrap(r -> {
            synchronized (st) {
                Batch b = batch(st, r);
                return coded(recordPage(store, st, records(st, 0, 0, b.batchId, r.str("commodityBarcode")), r), null);
            }
        }));

        Route goodsLookup = r -> {
            String code = r.str("commoditySpecBarcode");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (st) {
                for (JsonObject g : st.goods.values()) {
                    if (code != null && !code.trim().isEmpty() && matches(g, code.trim())) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("barcodeSpec", g.get("barcodeSpec").getAsString());
                        m.put("commodityBarcode", g.get("barcode").getAsString());
                        m.put("commodityCode", g.get("code").getAsString());
                        m.put("commodityName", g.get("name").getAsString());
                        m.put("commoditySpecBarcode", g.get("specBarcode").getAsString());
                        m.put("purchaseSpec", g.get("purchaseSpec").getAsString());
                        rows.add(m);
                    }
                }
            }
            return coded(rows, null);
        };
        s.route(API + "summary/good/find", wrap(goodsLookup));
        s.route(API + "cycle/summary/good/find", wrap(goodsLookup));

        // ---- cycle tasks

        s.route(API + "cycle/task/total/find", wrap(r -> {
            JsonObject me = store.requireUser(r.str("userId"));
            synchronized (st) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (CycleTask t : openTasks(st, me)) rows.add(taskRow(st, t, me.get("id").getAsString()));
                return coded(rows, null);
            }
        }));

        s.route(API + "cycle/type/find", wrap(r -> {
            JsonObject me = store.requireUser(r.str("userId"));
            synchronized (st) {
                int day = 0, week = 0, month = 0;
                for (CycleTask t : openTasks(st, me)) {
                    if ("day".equals(t.taskType)) day++;
                    else if ("week".equals(t.taskType)) week++;
                    else if ("month".equals(t.taskType)) month++;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("dayNum", day);
                data.put("weekNum", week);
                data.put("monthNum", month);
                return coded(data, null);
            }
        }));

        s.route(API + "cycle/task/create", wrap(r -> {
            JsonObject major = store.requireUser(str(r.json.getAsJsonObject("majorUser"), "userId"));
            synchronized (st) {
                CycleTask t = task(st, r);
                if (!t.storeId.equals(major.get("officeId").getAsString())) throw new Envelope.Fail("不是本店的盘点任务");
                if ("2".equals(t.taskState) || "3".equals(t.taskState)) throw new Envelope.Fail("盘点任务已结束");
                int seq = Integer.parseInt(r.required("seq", "盘点轮次不正确"));
                int expected = "0".equals(t.taskState) ? 0 : t.seq + 1;
                if (!"0".equals(t.taskState) && !"1".equals(t.round().state)) throw new Envelope.Fail("上一轮盘点未结束");
                if (seq != expected || seq > 2) throw new Envelope.Fail("盘点轮次不正确");
                Round round = new Round(seq);
                round.batchId = takeBatchId(st, r);
                round.majorId = major.get("id").getAsString();
                round.majorName = major.get("name").getAsString();
                round.members.put(round.majorId, "0");
                minors(store, r, round.names);
                for (String id : round.names.keySet()) round.members.put(id, "0");
                for (String code : t.goods) round.startCounts.put(code, bookStock(st, t.storeId, code));
                round.startTime = LocalDateTime.now().format(Store.DATE_TIME);
                t.rounds.put(seq, round);
                t.seq = seq;
                t.taskState = "1";
                return coded(null, null);
            }
        }));

        s.route(API + "cycle/good/create", wrap(r -> {
            JsonObject me = store.requireUser(r.str("userId"));
            synchronized (st) {
                CycleTask t = task(st, r);
                Round round = round(t, r);
                String state = round.members.get(me.get("id").getAsString());
                if (state == null) throw new Envelope.Fail("不是本轮盘点成员");
                if (!"0".equals(round.state) || !"0".equals(state)) throw new Envelope.Fail("本轮盘点已结束");
                addRecord(st, r, me, round.batchId, t.storeId, t.id, round.seq);
                return coded(null, null);
            }
        }));

        s.route(API + "cycle/good/find", wrap(r -> {
            synchronized (st) {
                CycleTask t = task(st, r);
                Round round = round(t, r);
                return coded(recordPage(store, st, records(st, t.id, round.seq, round.batchId, r.str("commodityBarcode")), r), null);
            }
        }));

        s.route(API + "cycle/waiting/good/find", wrap(r -> {
            synchronized (st) {
                CycleTask t = task(st, r);
                Round round = round(t, r);
                Set<String> counted = countedGoods(st, t, round.seq);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (String code : t.goods) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("commodity_code", code);
                    m.put("commodity_name", st.goods.get(code).get("name").getAsString());
                    m.put("flag", counted.contains(code) ? 1 : 0);
                    rows.add(m);
                }
                return coded(rows, null);
            }
        }));

        s.route(API + "cycle/summary/end/update", wrap(r -> {
            String userId = store.requireUser(r.str("userId")).get("id").getAsString();
            synchronized (st) {
                CycleTask t = task(st, r);
                Round round = round(t, r);
                if (!round.members.containsKey(userId)) throw new Envelope.Fail("不是本轮盘点成员");
                if (!"0".equals(round.state)) throw new Envelope.Fail("本轮盘点已结束");
                round.members.put(userId, "1");
                if (!round.members.containsValue("0")) endRound(st, t, round);
                return coded(null, null);
            }
        }));

        s.route(API + "cycle/task/end/update", wrap(r -> {
            String userId = store.requireUser(r.str("userId")).get("id").getAsString();
            synchronized (st) {
                CycleTask t = task(st, r);
                Round round = round(t, r);
                if (round != t.round() || !"1".equals(t.taskState)) throw new Envelope.Fail("盘点任务已结束");
                if (!round.majorId.equals(userId)) throw new Envelope.Fail("只有负责人可以结束任务");
                if (!"1".equals(round.state) && round.seq < 2) throw new Envelope.Fail("本轮盘点未结束");
                if ("0".equals(round.state)) endRound(st, t, round);
                t.taskState = LocalDate.now().isAfter(LocalDate.parse(t.endDate)) ? "2" : "3";
                return coded(null, null);
            }
        }));

        s.route(API + "cycle/task/history/find", wrap(r -> {
            JsonObject me = store.requireUser(r.str("userId"));
            String taskState = r.str("taskState");
            synchronized (st) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (CycleTask t : st.tasks.values()) {
                    if (!t.storeId.equals(me.get("officeId").getAsString())) continue;
                    if (!String.valueOf(taskState).equals(historyState(t))) continue;
                    Round round = t.round();
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("taskState", historyState(t));
                    m.put("batchId", round == null ? "" : round.batchId);
                    m.put("dateTime", t.beginDate);
                    m.put("inventoryCycleTaskId", t.id);
                    m.put("majorUserName", round == null ? "" : round.majorName);
                    m.put("minorUserName", round == null ? "" : String.join("、", round.names.values()));
                    m.put("seq", t.seq);
                    m.put("waitingNum", String.valueOf(t.goods.size()));
                    m.put("checkedNum", String.valueOf(round == null ? 0 : countedGoods(st, t, t.seq).size()));
                    rows.add(m);
                }
                Collections.reverse(rows);
                return coded(page(rows, r).get("element"), null);
            }
        }));

        // Difference form: per goods of the task (and any other goods counted) the book stock, the quantity
        // counted in the round and counted - book.
        s.route(APP + "cycle/search", wrap(r -> {
            synchronized (st) {
                CycleTask t = taskById(st, r.str("id"));
                Round round = round(t, r);
                Set<String> codes = new LinkedHashSet<>(t.goods);
                codes.addAll(countedGoods(st, t, round.seq));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (String code : codes) {
                    int book = round.endCounts != null ? round.endCounts.getOrDefault(code, 0) : bookStock(st, t.storeId, code);
                    int counted = sum(records(st, t.id, round.seq, null, code));
                    Map<String, Object> m = stockRow(st, t, round, code, rows.size() + 1);
                    m.put("stockNum", book);
                    m.put("inventoryNum", counted);
                    m.put("differenceNum", counted - book);
                    rows.add(m);
                }
                return coded(rowPage(rows, r), null);
            }
        }));

        // Stock movement: per goods of the task the book stock when the round started and when it ended (now while
        // it runs), and end - start.
        s.route(APP + "record/search", wrap(r -> {
            synchronized (st) {
                CycleTask t = taskById(st, r.str("id"));
                Round round = round(t, r);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (String code : t.goods) {
                    int start = round.startCounts.getOrDefault(code, 0);
                    int end = round.endCounts != null ? round.endCounts.getOrDefault(code, 0) : bookStock(st, t.storeId, code);
                    Map<String, Object> m = stockRow(st, t, round, code, rows.size() + 1);
                    m.put("startCount", start);
                    m.put("endCount", end);
                    m.put("differenceNum", end - start);
                    rows.add(m);
                }
                return coded(rowPage(rows, r), null);
            }
        }));
    }

    // ---- seed

    private static State load(Store store) {
        JsonObject seed = store.seed("inventory");
        State st = new State();
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            st.goods.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> shop : seed.getAsJsonObject("stock").entrySet()) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> c : shop.getValue().getAsJsonObject().entrySet()) {
                counts.put(c.getKey(), c.getValue().getAsInt());
            }
            st.stock.put(shop.getKey(), counts);
        }
        LocalDate today = LocalDate.now();
        for (JsonElement e : seed.getAsJsonArray("cycleTasks")) {
            JsonObject o = e.getAsJsonObject();
            CycleTask t = new CycleTask();
            t.id = o.get("id").getAsInt();
            t.storeId = o.get("storeId").getAsString();
            t.taskType = o.get("period").getAsString();
            LocalDate day = today.plusDays(o.get("offsetDays").getAsInt());
            LocalDate begin = "week".equals(t.taskType) ? Store.mondayOf(day)
                    : "month".equals(t.taskType) ? day.withDayOfMonth(1) : day;
            LocalDate end = "week".equals(t.taskType) ? begin.plusDays(6)
                    : "month".equals(t.taskType) ? day.withDayOfMonth(day.lengthOfMonth()) : day;
            t.beginDate = begin.format(Store.DATE);
            t.endDate = end.format(Store.DATE);
            t.createDate = begin.format(Store.DATE) + " 00:00:00";
            for (JsonElement g : o.getAsJsonArray("goods")) t.goods.add(g.getAsString());
            st.tasks.put(t.id, t);
        }
        return st;
    }

    // ---- helpers (callers hold the State lock where state is read or changed)

    private static Route wrap(Route route) {
        return r -> {
            try {
                return route.handle(r);
            } catch (Envelope.Fail f) {
                return coded(null, f.getMessage());
            }
        };
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static String takeBatchId(State st, Request r) {
        String batchId = r.str("batchId");
        if (batchId == null || !st.reserved.remove(batchId)) throw new Envelope.Fail("盘点单号无效");
        return batchId;
    }

    private static void minors(Store store, Request r, Map<String, String> into) {
        JsonArray minors = r.json.has("minorUser") && r.json.get("minorUser").isJsonArray()
                ? r.json.getAsJsonArray("minorUser") : new JsonArray();
        for (JsonElement e : minors) {
            JsonObject u = store.requireUser(str(e.getAsJsonObject(), "userId"));
            into.put(u.get("id").getAsString(), u.get("name").getAsString());
        }
    }

    private static Batch batch(State st, Request r) {
        Batch b = st.batches.get(r.str("batchId"));
        if (b == null) throw new Envelope.Fail("盘点单不存在");
        return b;
    }

    private static CycleTask task(State st, Request r) {
        return taskById(st, r.str("inventoryCycleTaskId"));
    }

    private static CycleTask taskById(State st, String id) {
        CycleTask t = null;
        try {
            t = st.tasks.get(Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
            // unknown below
        }
        if (t == null) throw new Envelope.Fail("盘点任务不存在");
        return t;
    }

    /** The round of the request's seq; when the request names a batchId it must be that round's. */
    private static Round round(CycleTask t, Request r) {
        Round round = null;
        try {
            round = t.rounds.get(Integer.parseInt(r.str("seq")));
        } catch (NumberFormatException ignored) {
            // unknown below
        }
        String batchId = r.str("batchId");
        if (round == null || (batchId != null && !batchId.isEmpty() && !batchId.equals(round.batchId))) {
            throw new Envelope.Fail("该轮盘点不存在");
        }
        return round;
    }

    private static List<CycleTask> openTasks(State st, JsonObject me) {
        List<CycleTask> out = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (CycleTask t : st.tasks.values()) {
            if (t.storeId.equals(me.get("officeId").getAsString()) && historyState(t) == null
                    && !LocalDate.parse(t.endDate).isBefore(today)) {
                out.add(t);
            }
        }
        return out;
    }

    /** "1" not handed in (past its end date), "2" late, "3" done; null while it is still open. */
    private static String historyState(CycleTask t) {
        if ("2".equals(t.taskState) || "3".equals(t.taskState)) return t.taskState;
        return LocalDate.parse(t.endDate).isBefore(LocalDate.now()) ? "1" : null;
    }

    private static Map<String, Object> taskRow(State st, CycleTask t, String userId) {
        Round round = t.round();
        List<Record> recs = round == null ? new ArrayList<>() : records(st, t.id, round.seq, null, "");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("batchId", round == null ? "" : round.batchId);
        m.put("createDate", t.createDate);
        m.put("beginDate", t.beginDate);
        m.put("categoryNumber", distinctGoods(recs));
        m.put("endDate", t.endDate);
        m.put("inventoryCycleTaskId", t.id);
        m.put("id", t.id);
        m.put("isMajor", round != null && round.majorId.equals(userId) ? 0 : 1);
        m.put("majorUserId", round == null ? "" : round.majorId);
        m.put("majorUserName", round == null ? "" : round.majorName);
        m.put("minorUserName", round == null ? "" : String.join("、", round.names.values()));
        m.put("seq", t.seq);
        m.put("state", round == null ? "0" : round.state);
        m.put("taskNum", String.valueOf(t.goods.size()));
        m.put("taskState", t.taskState);
        m.put("totalNumber", sum(recs));
        m.put("userBatchState", round == null ? "0" : round.members.getOrDefault(userId, "0"));
        m.put("waitingNum", String.valueOf(round == null ? 0 : countedGoods(st, t, round.seq).size()));
        m.put("taskType", t.taskType);
        m.put("storeId", t.storeId);
        m.put("storeName", "");
        m.put("isKeepCheckShow", false);
        m.put("tip", "");
        return m;
    }

    private static void endRound(State st, CycleTask t, Round round) {
        round.state = "1";
        round.endCounts = new LinkedHashMap<>();
        for (String code : t.goods) round.endCounts.put(code, bookStock(st, t.storeId, code));
        round.endTime = LocalDateTime.now().format(Store.DATE_TIME);
    }

    private static int bookStock(State st, String storeId, String code) {
        return st.stock.getOrDefault(storeId, Collections.emptyMap()).getOrDefault(code, 0);
    }

    private static boolean matches(JsonObject g, String code) {
        return code.equals(g.get("barcode").getAsString()) || code.equals(g.get("specBarcode").getAsString())
                || code.equals(g.get("code").getAsString());
    }

    private static void addRecord(State st, Request r, JsonObject me, String batchId, String storeId, int taskId, int seq) {
        JsonObject g = st.goods.get(r.str("commodityCode"));
        if (g == null) throw new Envelope.Fail("暂无此商品");
        Record rec = new Record();
        rec.id = st.records.size() + 1;
        rec.batchId = batchId;
        rec.storeId = storeId;
        rec.taskId = taskId;
        rec.seq = seq;
        rec.userId = me.get("id").getAsString();
        rec.userName = me.get("name").getAsString();
        rec.goods = g;
        rec.qty = Integer.parseInt(r.required("totalNumber", "请输入正确的商品数"));
        rec.createDate = LocalDateTime.now().format(ISO);
        st.records.add(rec);
    }

    /** Records of a batch (taskId 0) or of a task's round, newest first; batchId null = any; code "" = all. */
    private static List<Record> records(State st, int taskId, int seq, String batchId, String code) {
        List<Record> out = new ArrayList<>();
        for (Record rec : st.records) {
            if (rec.taskId != taskId || rec.seq != seq || (batchId != null && !batchId.equals(rec.batchId))) continue;
            if (code != null && !code.isEmpty() && !matches(rec.goods, code)) continue;
            out.add(0, rec);
        }
        return out;
    }

    private static Set<String> countedGoods(State st, CycleTask t, int seq) {
        Set<String> codes = new LinkedHashSet<>();
        for (Record rec : records(st, t.id, seq, null, "")) codes.add(rec.goods.get("code").getAsString());
        return codes;
    }

    private static int distinctGoods(List<Record> recs) {
        Set<String> codes = new LinkedHashSet<>();
        for (Record rec : recs) codes.add(rec.goods.get("code").getAsString());
        return codes.size();
    }

    private static int sum(List<Record> recs) {
        int n = 0;
        for (Record rec : recs) n += rec.qty;
        return n;
    }

    private static Map<String, Object> recordPage(Store store, State st, List<Record> recs, Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Record rec : recs) {
            JsonObject office = store.office(rec.storeId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("batch_id", rec.batchId);
            m.put("commodity_barcode", rec.goods.get("barcode").getAsString());
            m.put("commodity_code", rec.goods.get("code").getAsString());
            m.put("commodity_name", rec.goods.get("name").getAsString());
            m.put("commodity_spec", rec.goods.get("purchaseSpec").getAsString());
            m.put("commodity_spec_code", rec.goods.get("specBarcode").getAsString());
            m.put("create_date", rec.createDate);
            m.put("id", rec.id);
            m.put("store_id", rec.storeId);
            m.put("store_name", office == null ? "" : office.get("name").getAsString());
            m.put("total_number", rec.qty);
            m.put("user_id", rec.userId);
            m.put("user_name", rec.userName);
            rows.add(m);
        }
        Map<String, Object> data = page(rows, r);
        data.put("singleNum", distinctGoods(recs));
        data.put("total", sum(recs));
        return data;
    }

    private static Map<String, Object> stockRow(State st, CycleTask t, Round round, String code, int id) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commodityCode", code);
        m.put("commodityName", st.goods.get(code).get("name").getAsString());
        m.put("id", id);
        m.put("inventoryCycleTaskId", t.id);
        m.put("seq", round.seq);
        m.put("startTime", round.startTime);
        m.put("endTime", round.endTime);
        return m;
    }

    /** {element, pageNo, pageSize, totalElement, totalPage} of pageNo (from 1) by pageSize (default 10); GoodsRoutes' too. */
    static Map<String, Object> page(List<Map<String, Object>> rows, Request r) {
        int pageNo = Math.max(1, r.intOr("pageNo", 1));
        int pageSize = Math.max(1, r.intOr("pageSize", 10));
        int from = Math.min(rows.size(), Math.max(0, (pageNo - 1) * pageSize));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("element", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize))));
        data.put("pageNo", pageNo);
        data.put("pageSize", pageSize);
        data.put("totalElement", rows.size());
        data.put("totalPage", (rows.size() + pageSize - 1) / pageSize);
        return data;
    }

    /** The page of the difference / stock forms: {element, pageNo, pageSize, total}. */
    private static Map<String, Object> rowPage(List<Map<String, Object>> rows, Request r) {
        Map<String, Object> data = page(rows, r);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("element", data.get("element"));
        out.put("pageNo", data.get("pageNo"));
        out.put("pageSize", data.get("pageSize"));
        out.put("total", rows.size());
        return out;
    }
}
