// Part of the backend stand-in for tests (stubs/server). Start: StubServer.start(0) in a test, or `java -cp <classes of stubs/server>:stubs/server:<gson-2.8.9.jar> com.vallavan.rdskj.stubserver.StubServer [port]`.
package com.vallavan.rdskj.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import static com.vallavan.rdskj.stubserver.ShopTaskRoutes.orEmpty;

/**
 * Wine storage of the shops (store/api): members, the wine lots they keep in a shop, the SMS codes that let a
 * member take wine, the access log and the stock. Seeded from seed.json key "wine": the kind dict, the goods
 * catalogue, the till receipts ("purchases") and past saves and takes, which are replayed as the endpoints do them.
 * Answers have the store shape the app reads: {code: "200" | "500", msg, data, success}.
 */
public final class WineRoutes {
    static final String STORE = "/store/api/";
    private static final DateTimeFormatter ORDER_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private static final Map<StubServer, WineRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final Store store;
    private final List<JsonObject> kinds = new ArrayList<>();
    private final Map<String, String> goods = new LinkedHashMap<>(); // commodityId -> name
    private final List<JsonObject> purchases = new ArrayList<>();
    private final List<JsonObject> members = new ArrayList<>();
    private final List<JsonObject> lots = new ArrayList<>();
    private final List<JsonObject> log = new ArrayList<>();
    private final Map<String, String> codeByPhone = new HashMap<>();
    private final Map<String, Long> codeExpiry = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    private WineRoutes(Store store) {
        this.store = store;
    }

    static void register(StubServer s) {
        WineRoutes w = new WineRoutes(s.store());
        w.seed(s.store().seed("wine"));
        BY_SERVER.put(s, w);
        w.routes(s);
    }

    /** The wine state of a running stand-in. */
    public static WineRoutes of(StubServer s) {
        return BY_SERVER.get(s);
    }

    /** The last SMS code sent to the phone (what the member reads on it), or null. */
    public synchronized String smsCodeOf(String phone) {
        return codeByPhone.get(phone);
    }

    private void seed(JsonObject wine) {
        int sort = 1;
        for (JsonElement e : wine.getAsJsonArray("kinds")) {
            JsonObject k = e.getAsJsonObject().deepCopy();
            k.addProperty("type", "store_wine_type");
            k.addProperty("description", "存酒品类");
            k.addProperty("parentId", "0");
            k.addProperty("sort", sort++);
            kinds.add(k);
        }
        for (JsonElement e : wine.getAsJsonArray("goods")) {
            goods.put(str(e.getAsJsonObject(), "commodityId"), str(e.getAsJsonObject(), "name"));
        }
        for (JsonElement e : wine.getAsJsonArray("purchases")) purchases.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : wine.getAsJsonArray("saves")) {
            JsonObject s = e.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement w : s.getAsJsonArray("wines")) {
                JsonObject item = w.getAsJsonObject();
                JsonObject v = new JsonObject();
                v.addProperty("communityName", str(item, "commodityId") + "-" + goods.get(str(item, "commodityId")));
                v.addProperty("communityNum", str(item, "qty"));
                v.addProperty("commType", str(item, "commType"));
                v.addProperty("expirationDate", str(item, "expirationDate"));
                list.add(v);
            }
            JsonObject m = s.getAsJsonObject("member");
            save(str(s, "officeId"), str(s, "userId"), str(m, "clientCardNumber"), str(m, "clientName"),
                    str(m, "clientPhone"), str(m, "inClientPhone"), str(s, "predictGetTime"), str(s, "remarks"), list);
        }
        for (JsonElement e : wine.getAsJsonArray("takes")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject m = member(str(t, "officeId"), str(t, "clientCardNumber"));
            JsonObject lot = null;
            for (JsonObject l : lots) {
                if (l.get("memberId").equals(m.get("id")) && str(l, "commodityId").equals(str(t, "commodityId"))) lot = l;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", str(lot, "id"));
            item.addProperty("takeNum", str(t, "takeNum"));
            JsonArray list = new JsonArray();
            list.add(item);
            take(str(t, "officeId"), str(t, "userId"), "", list);
        }
    }

    private void routes(StubServer s) {
        route(s, "storeWine/queryUser", r -> {
            String card = r.required("clientCardNumber", "会员卡号不能为空");
            JsonObject m = member(r.str("officeId"), card);
            if (m == null) throw new Envelope.Fail("未查询到会员信息");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("wineUser", m.deepCopy());
            return ok(data, "查询成功");
        });

        // Members of the shop matching every field given; one member comes with the wine still kept for him.
        route(s, "storeWine/takenUserAlcohol", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : members) {
                if (str(m, "officeId").equals(r.str("officeId")) && matches(m, r, "clientName")
                        && matches(m, r, "clientPhone") && matches(m, r, "inClientPhone")
                        && matches(m, r, "clientCardNumber")) {
                    found.add(m);
                }
            }
            JsonObject one = found.size() == 1 ? found.get(0) : null;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("repeatUser", found.size() > 1 ? "1" : "0");
            List<JsonObject> wineUsers = new ArrayList<>();
            if (found.size() > 1) for (JsonObject m : found) wineUsers.add(m.deepCopy());
            data.put("wineUsers", wineUsers);
            for (String key : Arrays.asList("clientCardNumber", "clientName", "clientPhone", "inClientPhone")) {
                data.put(key, one == null ? "" : str(one, key));
            }
            List<JsonObject> kept = new ArrayList<>();
            if (one != null) {
                for (JsonObject l : lots) {
                    if (l.get("memberId").equals(one.get("id")) && l.get("remaining").getAsInt() > 0) kept.add(lotView(l, one));
                }
            }
            data.put("wineUserList", kept);
            return ok(data, "查询成功");
        });

        route(s, "storeWine/sms/getCode", r -> {
            String phone = r.required("userPhone", "手机号不能为空");
            if (!phone.matches("\\d{11}")) throw new Envelope.Fail("手机号不正确");
            // No SMS goes out in this stub: the code is only kept here so a test can read it
            // through smsCodeOf, while the real service sends it to the member's phone.
            String code = String.format("%06d", random.nextInt(1_000_000));
            codeByPhone.put(phone, code);
            codeExpiry.put(phone, System.currentTimeMillis() + CODE_LIFETIME_MS);
            return ok(null, "验证码发送成功");
        });

        route(s, "storeWine/obtain/saveUserAlcohol", r -> {
            String phone = r.required("clientPhone", "取酒电话不能为空");
            String code = codeByPhone.get(phone);
            if (code == null || !code.equals(r.str("verificationCode"))) throw new Envelope.Fail("验证码错误");
            if (System.currentTimeMillis() > codeExpiry.get(phone)) throw new Envelope.Fail("验证码已过期");
            take(r.required("officeId", "门店不能为空"), r.str("userId"), r.str("remarks"), r.json.getAsJsonArray("wineUserSaveList"));
            codeByPhone.remove(phone);
            return ok(null, "取酒成功");
        });

        route(s, "storeWine/saveUserAlcohol", r -> {
            save(r.required("officeId", "门店不能为空"), r.str("userId"), r.required("clientCardNumber", "会员卡号不能为空"),
                    r.required("clientName", "客户姓名不能为空"), r.required("clientPhone", "取酒电话不能为空"),
                    r.required("inClientPhone", "存酒电话不能为空"), r.str("predictGetTime"), r.str("remarks"),
                    r.json.getAsJsonArray("wineUserSaveList"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("commodityList", new ArrayList<>());
            return ok(data, "存酒成功");
        });

        route(s, "storeWine/solrCommSelect", r -> {
            String word = r.str("commodity") == null ? "" : r.str("commodity").trim();
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, String> g : goods.entrySet()) {
                if (g.getKey().contains(word) || g.getValue().contains(word)) {
                    list.add(Collections.singletonMap("communityName", g.getKey() + "-" + g.getValue()));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("commodityList", list);
            return ok(data, "查询成功");
        });

        route(s, "dict/findList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject k : kinds) if (str(k, "type").equals(r.str("type"))) list.add(k.deepCopy());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("dictList", list);
            return ok(data, "查询成功");
        });

        // What the member bought (by card), or what one till receipt of a shop holds, as wines to store.
        route(s, "hd/findMemberList", r -> {
            String card = r.required("clientCardNumber", "会员卡号不能为空");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : purchases) if (str(p, "clientCardNumber").equals(card)) items.addAll(purchaseItems(p));
            return ok(Collections.singletonMap("wineUserList", items), "查询成功");
        });

        route(s, "hd/findFlownoList", r -> {
            String flowno = r.required("flowno", "请输入小票号");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : purchases) {
                if (str(p, "flowno").equals(flowno) && str(p, "shopHDID").equals(r.str("code"))) items.addAll(purchaseItems(p));
            }
            return ok(Collections.singletonMap("wineUserList", items), "查询成功");
        });

        // Shops at or under the office, by name.
        route(s, "storeWineLog/storeWineLogName", r -> {
            String name = r.str("officeName") == null ? "" : r.str("officeName").trim();
            List<Map<String, String>> list = new ArrayList<>();
            for (JsonObject o : store.offices()) {
                if ("3".equals(str(o, "type")) && under(str(o, "id"), r.str("officeId")) && str(o, "name").contains(name)) {
                    Map<String, String> shop = new LinkedHashMap<>();
                    shop.put("HDID", str(o, "HDID"));
                    shop.put("name", str(o, "name"));
                    shop.put("officeId", str(o, "id"));
                    shop.put("type", str(o, "type"));
                    list.add(shop);
                }
            }
            return ok(Collections.singletonMap("officeNameList", list), "查询成功");
        });

        // The access log of a shop, newest first, filtered and paged.
        route(s, "storeWineLog/storeWineLogList", r -> {
            String kindsWanted = orEmpty(r.str("commTypeList"));
            Set<String> types = new HashSet<>(Arrays.asList(kindsWanted.split(",")));
            List<JsonObject> found = new ArrayList<>();
            for (int i = log.size() - 1; i >= 0; i--) {
                JsonObject e = log.get(i);
                if (!orEmpty(r.str("officeId")).isEmpty() && !str(e, "officeId").equals(r.str("officeId"))) continue;
                if (!orEmpty(r.str("logType")).isEmpty() && !str(e, "logType").equals(r.str("logType"))) continue;
                if (!contains(e, "clientName", r) || !contains(e, "clientPhone", r) || !contains(e, "inClientPhone", r)
                        || !contains(e, "reserved5", r) || !str(e, "createTime").startsWith(orEmpty(r.str("createTime")))) {
                    continue;
                }
                boolean kindOk = kindsWanted.isEmpty();
                boolean nameOk = orEmpty(r.str("communityName")).isEmpty();
                for (JsonElement c : e.getAsJsonArray("community")) {
                    JsonObject line = c.getAsJsonObject();
                    kindOk |= types.contains(str(line, "commType"));
                    nameOk |= str(line, "communityName").contains(orEmpty(r.str("communityName")))
                            || str(line, "commodityId").contains(orEmpty(r.str("communityName")));
                }
                if (kindOk && nameOk) found.add(e.deepCopy());
            }
            return ok(Collections.singletonMap("recordList", page(found, r)), "查询成功");
        });

        // What is left per shop and commodity (all shops when no officeId), by name or code, paged.
        route(s, "storeWineLog/wineQty", r -> {
            String word = orEmpty(r.str("communityNameOrId"));
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            for (JsonObject l : lots) {
                int left = l.get("remaining").getAsInt();
                if (left <= 0) continue;
                if (!orEmpty(r.str("officeId")).isEmpty() && !str(l, "officeId").equals(r.str("officeId"))) continue;
                if (!str(l, "commodityId").contains(word) && !str(l, "communityName").contains(word)) continue;
                String key = str(l, "officeId") + "/" + str(l, "commodityId");
                JsonObject row = rows.get(key);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("commodityId", str(l, "commodityId"));
                    row.addProperty("communityName", str(l, "communityName"));
                    row.addProperty("communityNum", "0");
                    row.addProperty("officeId", str(l, "officeId"));
                    row.addProperty("officeName", str(store.office(str(l, "officeId")), "name"));
                    rows.put(key, row);
                }
                row.addProperty("communityNum", String.valueOf(Integer.parseInt(str(row, "communityNum")) + left));
            }
            List<JsonObject> list = new ArrayList<>(rows.values());
            list.sort((a, b) -> (str(a, "officeId") + str(a, "commodityId")).compareTo(str(b, "officeId") + str(b, "commodityId")));
            return ok(Collections.singletonMap("stockList", page(list, r)), "查询成功");
        });
    }

    // ---- saving and taking

    /** Stores the wines ("code-name", count, kind, expiry) for the member (added or updated) and logs it. */
    private void save(String officeId, String userId, String card, String name, String phone, String inPhone,
                      String predictGetTime, String remarks, JsonArray wines) {
        if (wines == null || wines.size() == 0) throw new Envelope.Fail("至少选择一个商品");
        for (JsonElement e : wines) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "communityName").indexOf('-') <= 0) throw new Envelope.Fail("请选择商品名称");
            if (count(str(w, "communityNum")) <= 0) throw new Envelope.Fail("存入数量非法");
        }
        JsonObject m = member(officeId, card);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("id", "wu" + nextId++);
            m.addProperty("officeId", officeId);
            m.addProperty("clientCardNumber", card);
            members.add(m);
        }
        m.addProperty("clientName", name);
        m.addProperty("clientPhone", phone);
        m.addProperty("inClientPhone", inPhone);
        String now = LocalDateTime.now().format(Store.DATE_TIME);
        JsonObject entry = logEntry("1", "CJ", officeId, userId, m, now);
        for (JsonElement e : wines) {
            JsonObject w = e.getAsJsonObject();
            String full = str(w, "communityName");
            JsonObject lot = new JsonObject();
            lot.addProperty("id", "lot" + nextId++);
            lot.addProperty("memberId", str(m, "id"));
            lot.addProperty("officeId", officeId);
            lot.addProperty("commodityId", full.substring(0, full.indexOf('-')));
            lot.addProperty("communityName", full.substring(full.indexOf('-') + 1));
            lot.addProperty("commType", str(w, "commType"));
            lot.addProperty("remaining", count(str(w, "communityNum")));
            lot.addProperty("expirationDate", str(w, "expirationDate"));
            lot.addProperty("predictGetTime", orEmpty(predictGetTime));
            lot.addProperty("remark", orEmpty(remarks));
            lot.addProperty("reserved5", str(entry, "reserved5"));
            lot.addProperty("createTime", now);
            lots.add(lot);
            addLine(entry, lot, count(str(w, "communityNum")));
        }
        entry.addProperty("predictGetTime", orEmpty(predictGetTime));
        entry.addProperty("expirationDate", str(wines.get(0).getAsJsonObject(), "expirationDate"));
        entry.addProperty("remark", orEmpty(remarks));
        log.add(entry);
    }

    /** Takes the bottles ({id of the lot, takeNum}) out of the shop's lots, all or none, and logs it. */
    private void take(String officeId, String userId, String remarks, JsonArray takes) {
        if (takes == null || takes.size() == 0) throw new Envelope.Fail("至少选择一个商品");
        Map<JsonObject, Integer> wanted = new LinkedHashMap<>();
        for (JsonElement e : takes) {
            JsonObject t = e.getAsJsonObject();
            JsonObject lot = null;
            for (JsonObject l : lots) if (str(l, "id").equals(str(t, "id")) && str(l, "officeId").equals(officeId)) lot = l;
            if (lot == null) throw new Envelope.Fail("存酒记录不存在");
            int n = count(str(t, "takeNum"));
            if (n <= 0) throw new Envelope.Fail("取出数量非法");
            int total = n + (wanted.containsKey(lot) ? wanted.get(lot) : 0);
            if (total > lot.get("remaining").getAsInt()) throw new Envelope.Fail("取出数量不能大于存入数量");
            wanted.put(lot, total);
        }
        JsonObject first = wanted.keySet().iterator().next();
        JsonObject m = null;
        for (JsonObject x : members) if (x.get("id").equals(first.get("memberId"))) m = x;
        JsonObject entry = logEntry("2", "QJ", officeId, userId, m, LocalDateTime.now().format(Store.DATE_TIME));
        for (Map.Entry<JsonObject, Integer> w : wanted.entrySet()) {
            w.getKey().addProperty("remaining", w.getKey().get("remaining").getAsInt() - w.getValue());
            addLine(entry, w.getKey(), w.getValue());
        }
        entry.addProperty("predictGetTime", "");
        entry.addProperty("expirationDate", str(first, "expirationDate"));
        entry.addProperty("remark", orEmpty(remarks));
        log.add(entry);
    }

    private JsonObject logEntry(String logType, String prefix, String officeId, String userId, JsonObject m, String now) {
        JsonObject user = store.user(userId);
        JsonObject e = new JsonObject();
        e.addProperty("logType", logType);
        e.addProperty("reserved5", prefix + LocalDate.now().format(ORDER_DAY) + String.format("%04d", nextId++));
        e.addProperty("officeId", officeId);
        e.addProperty("userId", orEmpty(userId));
        e.addProperty("userName", user == null ? "" : str(user, "name"));
        for (String key : Arrays.asList("clientCardNumber", "clientName", "clientPhone", "inClientPhone")) {
            e.addProperty(key, str(m, key));
        }
        e.addProperty("createTime", now);
        e.addProperty("modifyTime", now);
        e.add("community", new JsonArray());
        return e;
    }

    /** A line of a log entry: the count moved and what the member keeps of that commodity afterwards. */
    private void addLine(JsonObject entry, JsonObject lot, int moved) {
        int kept = 0;
        for (JsonObject l : lots) {
            if (l.get("memberId").equals(lot.get("memberId")) && str(l, "commodityId").equals(str(lot, "commodityId"))) {
                kept += l.get("remaining").getAsInt();
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("commodityId", str(lot, "commodityId"));
        line.addProperty("communityName", str(lot, "communityName"));
        line.addProperty("commType", str(lot, "commType"));
        line.addProperty("communityNum", String.valueOf(moved));
        line.addProperty("currentInventory", String.valueOf(kept));
        entry.getAsJsonArray("community").add(line);
    }

    // ---- views and helpers

    private JsonObject lotView(JsonObject lot, JsonObject m) {
        JsonObject v = new JsonObject();
        v.addProperty("id", str(lot, "id"));
        v.addProperty("wineUserId", str(m, "id"));
        v.addProperty("commodityId", str(lot, "commodityId"));
        v.addProperty("communityName", str(lot, "communityName"));
        v.addProperty("communityNum", lot.get("remaining").getAsString());
        v.addProperty("commType", str(lot, "commType"));
        v.addProperty("expirationDate", str(lot, "expirationDate"));
        v.addProperty("predictGetTime", str(lot, "predictGetTime"));
        v.addProperty("remark", str(lot, "remark"));
        v.addProperty("reserved5", str(lot, "reserved5"));
        v.addProperty("createTime", str(lot, "createTime"));
        v.addProperty("officeId", str(lot, "officeId"));
        for (String key : Arrays.asList("clientCardNumber", "clientName", "clientPhone", "inClientPhone")) {
            v.addProperty(key, str(m, key));
        }
        v.addProperty("takeNum", 1);
        v.addProperty("ischeck", false);
        return v;
    }

    private List<JsonObject> purchaseItems(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        int i = 0;
        for (JsonElement e : p.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            v.addProperty("id", str(p, "flowno") + "-" + ++i);
            v.addProperty("communityName", str(item, "commodityId") + "-" + goods.get(str(item, "commodityId")));
            v.addProperty("communityNum", item.get("qty").getAsInt());
            v.addProperty("commType", str(item, "commType"));
            v.addProperty("expirationDate", str(item, "expirationDate"));
            v.addProperty("ischeck", false);
            v.addProperty("takeNum", "0");
            out.add(v);
        }
        return out;
    }

    private JsonObject member(String officeId, String card) {
        for (JsonObject m : members) {
            if (str(m, "officeId").equals(officeId) && str(m, "clientCardNumber").equals(card)) return m;
        }
        return null;
    }

    /** Whether office id is the office "top" or lies under it (any office when top is blank). */
    private boolean under(String id, String top) {
        if (orEmpty(top).isEmpty()) return true;
        for (JsonObject o = store.office(id); o != null; o = store.office(str(o, "parentId"))) {
            if (str(o, "id").equals(top)) return true;
        }
        return false;
    }

    private static boolean matches(JsonObject o, Request r, String key) {
        return orEmpty(r.str(key)).trim().isEmpty() || str(o, key).equals(r.str(key).trim());
    }

    private static boolean contains(JsonObject o, String key, Request r) {
        return str(o, key).contains(orEmpty(r.str(key)).trim());
    }

    private static List<JsonObject> page(List<JsonObject> all, Request r) {
        int pageNo = Math.max(1, count(r.str("pageNo")));
        int pageSize = count(r.str("pageSize")) > 0 ? count(r.str("pageSize")) : 20;
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    private static int count(String s) {
        try {
            return Integer.parseInt(orEmpty(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> ok(Object data, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "200");
        m.put("msg", msg);
        m.put("success", true);
        m.put("data", data);
        return m;
    }

    /** A store route: all state is touched under the instance lock; a failure answers code "500" with its reason. */
    private void route(StubServer s, String path, Route route) {
        s.route(STORE + path, r -> {
            synchronized (this) {
                try {
                    return route.handle(r);
                } catch (Envelope.Fail f) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("code", "500");
                    m.put("msg", f.getMessage());
                    m.put("success", false);
                    m.put("data", null);
                    return m;
                }
            }
        });
    }
}
