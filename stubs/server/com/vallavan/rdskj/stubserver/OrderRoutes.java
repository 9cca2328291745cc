// Part of the backend stand-in for tests (stubs/server). Start: StubServer.start(0) in a test, or `java -cp <classes of stubs/server>:stubs/server:<gson-2.8.9.jar> com.vallavan.rdskj.stubserver.StubServer [port]`.
package com.vallavan.rdskj.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Inspection orders (monitor creates, fills, commits; the shop confirms or refuses; managers rank stations),
 * the inspection standards, photo upload/download/delete, and the office tree walked down and up.
 * State: the seed's "orders" section, then what the requests change (one instance per server).
 * Order states: 10 draft, 20 waiting for the shop, 30 refused by the shop, 40 confirmed.
 */
final class OrderRoutes {
    static final String TDL = CoreRoutes.TDL;
    static final String PHOTO_DIR = "/userfiles/photo/";

    private final Store store;
    private final JsonArray standards;
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, List<JsonObject>> details = new HashMap<>();
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private int lastOrder;
    private int lastPhoto;

    private OrderRoutes(Store store, JsonObject seed) {
        this.store = store;
        this.standards = seed.getAsJsonArray("standards");
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            String time = now.minusDays(s.remove("daysAgo").getAsLong()).format(Store.DATE_TIME);
            JsonObject user = store.user(s.get("userId").getAsString());
            JsonObject o = newOrder(s.get("orderId").getAsString(), user, time);
            for (String k : new String[]{"state", "participant", "stationProblem", "staionToBeSolved"}) {
                if (s.has(k)) o.addProperty(k, s.get(k).getAsString());
            }
            setStation(o, s.get("stationId").getAsString());
            for (JsonElement d : s.getAsJsonArray("details")) {
                JsonObject row = d.getAsJsonObject();
                saveDetail(o, row.get("name3Id").getAsString(), row);
            }
            if (s.has("history")) {
                for (JsonElement h : s.getAsJsonArray("history")) {
                    JsonObject row = h.getAsJsonObject();
                    addHistory(o, row.get("type").getAsString(), row.get("reservedField1").getAsString(), "", time);
                }
            }
            lastOrder = Math.max(lastOrder, Integer.parseInt(o.get("orderId").getAsString().substring(2)));
        }
    }

    static void register(StubServer s) {
        new OrderRoutes(s.store(), s.store().seed("orders")).routes(s);
    }

    private void routes(StubServer s) {
        // ---- the monitor's order form
        s.route(TDL + "order/createOrder", r -> {
            synchronized (this) {
                JsonObject user = store.requireUser(r.required("userId", "用户不存在"));
                String orderId = String.format("JC%06d", ++lastOrder);
                newOrder(orderId, user, LocalDateTime.now().format(Store.DATE_TIME));
                return Envelope.ok(map("orderId", orderId));
            }
        });
        s.route(TDL + "supervis/queryStation", r -> {
            String name = r.str("stationName") == null ? "" : r.str("stationName").trim();
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject office : store.offices()) {
                if (!"3".equals(office.get("type").getAsString()) || !office.get("name").getAsString().contains(name)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", office.get("id").getAsString());
                m.put("name", office.get("name").getAsString());
                m.put("sort", String.valueOf(list.size() + 1));
                m.put("type", "3");
                m.put("hdid", office.get("HDID").getAsString());
                m.put("parentId", office.get("parentId").getAsString());
                list.add(m);
            }
            return Envelope.ok(map("listStation", list));
        });
        s.route(TDL + "supervis/querySuperviseList", r -> {
            synchronized (this) {
                order(r.required("orderId", "订单不存在"));
                return Envelope.ok(map("listSuperviseOffice", standards));
            }
        });
        s.route(TDL + "order/createOrderDetail", r -> {
            synchronized (this) {
                JsonObject o = editable(order(r.required("orderId", "订单不存在")));
                String name3Id = r.required("name3Id", "请选择检查项");
                if (standard(name3Id) == null) throw new Envelope.Fail("检查项不存在");
                setStation(o, r.required("stationId", "请选择门店"));
                o.addProperty("participant", str(r, "participant"));
                saveDetail(o, name3Id, r.json);
                return Envelope.ok(map("userId", o.get("userId").getAsString()), "保存成功");
            }
        });
        s.route(TDL + "order/queryOrderDetail", r -> {
            synchronized (this) {
                JsonObject o = order(r.required("orderId", "订单不存在"));
                return Envelope.ok(map("superviseOrderDetail", detail(o, r.str("name3Id"))));
            }
        });
        s.route(TDL + "order/commitOrder", r -> {
            synchronized (this) {
                JsonObject o = editable(order(r.required("orderId", "订单不存在")));
                setStation(o, r.required("stationId", "请选择门店"));
                o.addProperty("participant", str(r, "participant"));
                List<JsonObject> rows = details.get(o.get("orderId").getAsString());
                if (rows.isEmpty()) throw new Envelope.Fail("请至少保存一项检查内容");
                return Envelope.ok(map("name1", rows.get(0).get("name1").getAsString()));
            }
        });
        s.route(TDL + "order/queryOrderDetailList", r -> {
            synchronized (this) {
                JsonObject o = order(r.required("orderId", "订单不存在"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("orderDetailList", details.get(o.get("orderId").getAsString()));
                data.put("orderHistoryList", history.get(o.get("orderId").getAsString()));
                data.put("orderModel", o);
                return Envelope.ok(data);
            }
        });
        // submit (10) or reply to a refusal (30): the order waits for the shop again; a reply goes in the history
        s.route(TDL + "order/commitOrderState", r -> {
            synchronized (this) {
                JsonObject o = editable(order(r.required("orderId", "订单不存在")));
                String reason = str(r, "reason");
                if ("30".equals(o.get("state").getAsString()) && reason.isEmpty()) throw new Envelope.Fail("请填写回复内容");
                o.addProperty("stationProblem", str(r, "stationProblem"));
                o.addProperty("staionToBeSolved", str(r, "staionToBeSolved"));
                o.addProperty("photo1", str(r, "photo1"));
                if (!reason.isEmpty()) addHistory(o, "10", reason, o.get("userId").getAsString(), now());
                setState(o, "20");
                return Envelope.ok(null, "提交成功");
            }
        });
        s.route(TDL + "order/deleteOrder", r -> {
            synchronized (this) {
                JsonObject o = editable(order(r.required("orderId", "订单不存在")));
                orders.remove(o);
                details.remove(o.get("orderId").getAsString());
                history.remove(o.get("orderId").getAsString());
                return Envelope.ok(null, "删除成功");
            }
        });
        // the monitor's own orders, newest first
        s.route(TDL + "order/queryOrder", r -> {
            synchronized (this) {
                String userId = r.required("userId", "用户不存在");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : orders) {
                    if (o.get("userId").getAsString().equals(userId) && matches(o, r)) list.add(o);
                }
                return Envelope.ok(page(newestFirst(list), r, "orderList"));
            }
        });

        // ---- the shop
        s.route(TDL + "order/queryStationOrder", r -> {
            synchronized (this) {
                String stationId = r.required("stationId", "门店不存在");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : orders) {
                    if (submitted(o) && isStation(o, stationId) && matches(o, r)) list.add(o);
                }
                return Envelope.ok(page(newestFirst(list), r, "orderList"));
            }
        });
        s.route(TDL + "order/confirmOrder", r -> {
            synchronized (this) {
                JsonObject o = waiting(order(r.required("orderId", "订单不存在")));
                setState(o, "40");
                return Envelope.ok(null, "确认成功");
            }
        });
        s.route(TDL + "order/refuseOrder", r -> {
            synchronized (this) {
                JsonObject o = waiting(order(r.required("orderId", "订单不存在")));
                String reason = r.required("reason", "请填写拒绝原因");
                addHistory(o, "20", reason, str(r, "userId"), now());
                setState(o, "30");
                return Envelope.ok(null, "提交成功");
            }
        });

        // ---- managers: type 1 ranks the stations under the office by their submitted orders in the date range
        // (orderBy 1 most deducted first, 2 least first); type 2 lists one station's submitted orders
        s.route(TDL + "order/queryOrderBySystem", r -> {
            synchronized (this) {
                if ("2".equals(r.str("type"))) {
                    String station = str(r, "stationId").isEmpty() ? r.required("officeId", "门店不存在") : str(r, "stationId");
                    List<JsonObject> list = new ArrayList<>();
                    for (JsonObject o : orders) {
                        if (submitted(o) && isStation(o, station) && matches(o, r)) list.add(o);
                    }
                    return Envelope.ok(page(newestFirst(list), r, "orderList"));
                }
                String officeId = str(r, "officeId");
                if (officeId.isEmpty()) {
                    officeId = store.requireUser(r.required("userId", "用户不存在")).get("officeId").getAsString();
                }
                List<JsonObject> rows = new ArrayList<>();
                for (String stationId : stationsUnder(officeId)) {
                    if (!str(r, "stationId").isEmpty() && !isStation(stationOrder(stationId), str(r, "stationId"))) continue;
                    BigDecimal forfeit = BigDecimal.ZERO;
                    BigDecimal marks = BigDecimal.ZERO;
                    for (JsonObject o : orders) {
                        if (submitted(o) && o.get("stationId").getAsString().equals(stationId) && inRange(o, r)) {
                            forfeit = forfeit.add(new BigDecimal(o.get("forfeit").getAsString()));
                            marks = marks.add(new BigDecimal(o.get("deductMarks").getAsString()));
                        }
                    }
                    JsonObject row = stationOrder(stationId);
                    row.addProperty("forfeit", plain(forfeit));
                    row.addProperty("deductMarks", plain(marks));
                    rows.add(row);
                }
                Comparator<JsonObject> worstFirst = Comparator
                        .comparing((JsonObject o) -> new BigDecimal(o.get("deductMarks").getAsString())).reversed()
                        .thenComparing(o -> new BigDecimal(o.get("forfeit").getAsString()), Comparator.reverseOrder());
                rows.sort("2".equals(r.str("orderBy")) ? worstFirst.reversed() : worstFirst);
                return Envelope.ok(page(rows, r, "orderList"));
            }
        });

        // ---- pictures: kept in memory and served at the paths the app loads them from
        s.route(TDL + "Photo/uploadPhoto", r -> {
            synchronized (this) {
                Multipart.Part part = Multipart.part(r, "Photo");
                if (part == null || part.content.length == 0) throw new Envelope.Fail("请选择图片");
                String name = part.filename == null ? "photo.jpg" : part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
                String path = PHOTO_DIR + (++lastPhoto) + "_" + name;
                photos.put(path, part.content);
                Route serve = q -> {
                    synchronized (this) {
                        byte[] bytes = photos.get(path);
                        if (bytes == null) throw new Envelope.Fail("图片不存在");
                        return bytes;
                    }
                };
                s.route("/tdl" + path, serve);
                s.route(path, serve);
                return Envelope.ok(map("photoUrl", path), "上传成功");
            }
        });
        s.route(TDL + "Photo/deletePhoto", r -> {
            synchronized (this) {
                String url = r.required("photoUrl", "图片不存在");
                int at = url.indexOf(PHOTO_DIR);
                if (at < 0 || photos.remove(url.substring(at)) == null) throw new Envelope.Fail("图片不存在");
                return Envelope.ok(null, "删除成功");
            }
        });

        // ---- the office tree from the user's office down, or from the office above it down
        s.route(TDL + "User/officeTtree", r -> Envelope.ok(map("officeTree", tree(userOffice(r)))));
        s.route(TDL + "User/officeTtreeUp", r -> {
            JsonObject office = store.office(userOffice(r));
            String parent = office.get("parentId").getAsString();
            return Envelope.ok(map("officeTree", tree(store.office(parent) == null ? office.get("id").getAsString() : parent)));
        });
    }

    // ---- orders

    private JsonObject newOrder(String orderId, JsonObject user, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", orderId);
        o.addProperty("id", orderId);
        o.addProperty("state", "10");
        o.addProperty("stationId", "");
        o.addProperty("stationName", "");
        o.addProperty("participant", "");
        o.addProperty("userId", user.get("id").getAsString());
        o.addProperty("userName", user.get("name").getAsString());
        o.addProperty("forfeit", "0");
        o.addProperty("deductMarks", "0");
        o.addProperty("examinationDate", time);
        o.addProperty("examinationDateStr", time.substring(0, 10));
        o.addProperty("createTime", time);
        o.addProperty("updateTime", time);
        o.addProperty("stationProblem", "");
        o.addProperty("staionToBeSolved", "");
        o.addProperty("photo1", "");
        o.addProperty("isNewRecord", false);
        orders.add(o);
        details.put(orderId, new ArrayList<>());
        history.put(orderId, new ArrayList<>());
        return o;
    }

    private JsonObject order(String orderId) {
        for (JsonObject o : orders) {
            if (o.get("orderId").getAsString().equals(orderId)) return o;
        }
        throw new Envelope.Fail("订单不存在");
    }

    /** Only drafts and refused orders can be changed by the monitor. */
    private static JsonObject editable(JsonObject o) {
        String state = o.get("state").getAsString();
        if (!"10".equals(state) && !"30".equals(state)) throw new Envelope.Fail("订单已提交，不能修改");
        return o;
    }

    /** Only orders waiting for the shop can be confirmed or refused. */
    private static JsonObject waiting(JsonObject o) {
        if (!"20".equals(o.get("state").getAsString())) throw new Envelope.Fail("订单不是待确认状态");
        return o;
    }

    private static boolean submitted(JsonObject o) {
        return !"10".equals(o.get("state").getAsString());
    }

    private static void setState(JsonObject o, String state) {
        o.addProperty("state", state);
        o.addProperty("updateTime", now());
    }

    private void setStation(JsonObject o, String stationId) {
        JsonObject station = store.office(stationId);
        if (station == null || !"3".equals(station.get("type").getAsString())) throw new Envelope.Fail("门店不存在");
        o.addProperty("stationId", stationId);
        o.addProperty("stationName", station.get("name").getAsString());
    }

    /** A station given by its office id or its HD code. */
    private boolean isStation(JsonObject o, String station) {
        String id = o.get("stationId").getAsString();
        JsonObject office = store.office(id);
        return id.equals(station) || office != null && office.get("HDID").getAsString().equals(station);
    }

    /** Order id or shop name contains the orderId text, and the date range holds. */
    private static boolean matches(JsonObject o, Request r) {
        String text = str(r, "orderId");
        return (o.get("orderId").getAsString().contains(text) || o.get("stationName").getAsString().contains(text))
                && inRange(o, r);
    }

    private static boolean inRange(JsonObject o, Request r) {
        String day = o.get("examinationDate").getAsString().substring(0, 10);
        String begin = str(r, "beginTime");
        String end = str(r, "endTime");
        return (begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString())
                .thenComparing(o -> o.get("orderId").getAsString()).reversed());
        return list;
    }

    /** The page asked for (pageNo from 1, pageSize rows) under key, with count and totalPage; TaskRoutes' too. */
    static Map<String, Object> page(List<JsonObject> list, Request r, String key) {
        int pageNo = Math.max(1, r.intOr("pageNo", 1));
        int pageSize = Math.max(1, r.intOr("pageSize", 10));
        int from = Math.min(list.size(), (pageNo - 1) * pageSize);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", list.size());
        data.put("pageNo", pageNo);
        data.put("pageSize", pageSize);
        data.put("totalPage", (list.size() + pageSize - 1) / pageSize);
        data.put(key, new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize))));
        return data;
    }

    // ---- items of an order

    /** Adds or replaces the order's item for a level-3 standard, then sums the order's fine and points. */
    private void saveDetail(JsonObject o, String name3Id, JsonObject in) {
        JsonObject standard = standard(name3Id);
        List<JsonObject> rows = details.get(o.get("orderId").getAsString());
        JsonObject row = detail(o, name3Id);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("id", o.get("orderId").getAsString() + "-" + name3Id);
            row.addProperty("orderId", o.get("orderId").getAsString());
            row.addProperty("name3Id", name3Id);
            row.addProperty("isNewRecord", false);
            rows.add(row);
        }
        row.addProperty("name1", standard.get("name1").getAsString());
        row.addProperty("name2", standard.get("name2").getAsString());
        row.addProperty("name3", standard.get("name").getAsString());
        row.addProperty("remark", text(in, "remark"));
        row.addProperty("forfeit", plain(amount(text(in, "forfeit"), "罚款金额")));
        row.addProperty("deductMarks", plain(amount(text(in, "deductMarks"), "扣分")));
        row.addProperty("reservedField2", text(in, "punishPeople"));
        row.addProperty("stationId", o.get("stationId").getAsString());
        row.addProperty("stationName", o.get("stationName").getAsString());
        row.addProperty("participant", o.get("participant").getAsString());
        for (int i = 1; i <= 9; i++) row.addProperty("photo" + i, text(in, "photo" + i));
        BigDecimal forfeit = BigDecimal.ZERO;
        BigDecimal marks = BigDecimal.ZERO;
        for (JsonObject d : rows) {
            forfeit = forfeit.add(new BigDecimal(d.get("forfeit").getAsString()));
            marks = marks.add(new BigDecimal(d.get("deductMarks").getAsString()));
        }
        o.addProperty("forfeit", plain(forfeit));
        o.addProperty("deductMarks", plain(marks));
        o.addProperty("updateTime", now());
    }

    private JsonObject detail(JsonObject o, String name3Id) {
        for (JsonObject d : details.get(o.get("orderId").getAsString())) {
            if (d.get("name3Id").getAsString().equals(name3Id)) return d;
        }
        return null;
    }

    private void addHistory(JsonObject o, String type, String text, String userId, String time) {
        JsonObject h = new JsonObject();
        h.addProperty("type", type);
        h.addProperty("reservedField1", text);
        h.addProperty("updateTime", time);
        h.addProperty("submitUserId", userId);
        history.get(o.get("orderId").getAsString()).add(h);
    }

    /** The level-3 standard with the names of its level-1 and level-2 parents, or null. */
    private JsonObject standard(String id) {
        for (JsonElement e1 : standards) {
            for (JsonElement e2 : e1.getAsJsonObject().getAsJsonArray("children")) {
                for (JsonElement e3 : e2.getAsJsonObject().getAsJsonArray("children")) {
                    if (e3.getAsJsonObject().get("id").getAsString().equals(id)) {
                        JsonObject s = e3.getAsJsonObject().deepCopy();
                        s.addProperty("name1", e1.getAsJsonObject().get("name").getAsString());
                        s.addProperty("name2", e2.getAsJsonObject().get("name").getAsString());
                        return s;
                    }
                }
            }
        }
        return null;
    }

    // ---- offices

    private String userOffice(Request r) {
        return store.requireUser(r.required("userId", "用户不存在")).get("officeId").getAsString();
    }

    private JsonObject tree(String officeId) {
        JsonObject office = store.office(officeId);
        JsonObject t = new JsonObject();
        t.addProperty("id", officeId);
        t.addProperty("name", office.get("name").getAsString());
        t.addProperty("HDID", office.get("HDID").getAsString());
        t.addProperty("pId", office.get("parentId").getAsString());
        StringBuilder pIds = new StringBuilder();
        for (JsonObject up = store.office(office.get("parentId").getAsString()); up != null;
             up = store.office(up.get("parentId").getAsString())) {
            pIds.insert(0, up.get("id").getAsString() + ",");
        }
        t.addProperty("pIds", pIds.toString());
        t.addProperty("type", office.get("type").getAsString());
        JsonArray children = new JsonArray();
        for (JsonObject child : store.offices()) {
            if (child.get("parentId").getAsString().equals(officeId)) children.add(tree(child.get("id").getAsString()));
        }
        t.add("childList", children);
        return t;
    }

    /** The shops (office type 3) at or under the office. */
    private List<String> stationsUnder(String officeId) {
        List<String> out = new ArrayList<>();
        JsonObject office = store.office(officeId);
        if (office == null) throw new Envelope.Fail("机构不存在");
        if ("3".equals(office.get("type").getAsString())) out.add(officeId);
        for (JsonObject child : store.offices()) {
            if (child.get("parentId").getAsString().equals(officeId)) out.addAll(stationsUnder(child.get("id").getAsString()));
        }
        return out;
    }

    /** A ranking row: the order fields, with the station in stationId/stationName and its office id in id. */
    private JsonObject stationOrder(String stationId) {
        JsonObject row = new JsonObject();
        for (String k : new String[]{"orderId", "state", "participant", "examinationDate", "createTime", "updateTime",
                "userId", "userName", "photo1", "stationProblem", "staionToBeSolved", "examinationDateStr"}) {
            row.addProperty(k, "");
        }
        row.addProperty("id", stationId);
        row.addProperty("stationId", stationId);
        row.addProperty("stationName", store.office(stationId).get("name").getAsString());
        row.addProperty("isNewRecord", false);
        return row;
    }

    // ---- values

    private static String now() {
        return LocalDateTime.now().format(Store.DATE_TIME);
    }

    private static String str(Request r, String key) {
        String v = r.str(key);
        return v == null ? "" : v.trim();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** A fine or point count; blank is 0. */
    private static BigDecimal amount(String text, String what) {
        try {
            BigDecimal v = text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
            if (v.signum() < 0) throw new NumberFormatException();
            return v;
        } catch (NumberFormatException e) {
            throw new Envelope.Fail(what + "格式错误");
        }
    }

    private static String plain(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    /** The file parts of a multipart/form-data body. */
    static final class Multipart {
        static final class Part {
            final String filename;
            final byte[] content;

            Part(String filename, byte[] content) {
                this.filename = filename;
                this.content = content;
            }
        }

        /** The part with the given field name, or null. */
        static Part part(Request r, String name) {
            int at = r.contentType.indexOf("boundary=");
            if (!r.contentType.startsWith("multipart/") || at < 0) return null;
            String boundary = "--" + r.contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = part.substring(0, headEnd);
                if (!head.contains("name=\"" + name + "\"")) continue;
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                return new Part(m.find() ? m.group(1) : null, content.getBytes(StandardCharsets.ISO_8859_1));
            }
            return null;
        }
    }
}
