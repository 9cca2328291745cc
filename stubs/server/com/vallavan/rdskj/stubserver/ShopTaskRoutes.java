// Part of the backend stand-in for tests (stubs/server). Start: StubServer.start(0) in a test, or `java -cp <classes of stubs/server>:stubs/server:<gson-2.8.9.jar> com.vallavan.rdskj.stubserver.StubServer [port]`.
package com.vallavan.rdskj.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.vallavan.rdskj.stubserver.Envelope.coded;

/**
 * The shop side of tasks and notices (to-dos, notice reading, task detail and feedback, night shop-close,
 * the home dashboard, photo upload and attachment download). The state is shared with AdminTaskRoutes.
 */
final class ShopTaskRoutes {
    static final String TASK = "/pb/api/task/";
    static final String FILES = "/pb/files/";
    static final String HOST = "http://vip.retail.example";

    private ShopTaskRoutes() {
    }

    /** One task or notice as the head office issued it; taskType 0 = notice, 1 = task. */
    static final class Master {
        int id;
        JsonObject seed;
        String officeId;
        String officeName;
        int taskType;
        String feedbackType;
        String createTime;
        String beginTime;
        String endTime;
        final List<Rec> recs = new ArrayList<>();

        String str(String key) {
            JsonElement e = seed.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }
    }

    /** One assignee's row of a master: read state of a notice, or feedback state of a task. */
    static final class Rec {
        int id;
        Master master;
        String userId;
        String userName;
        String officeId;
        String officeName;
        int state;
        String dismissReason = "";
        String signature = "";
        String longitude = "";
        String latitude = "";
        String captions = "";
        JsonArray pictures = new JsonArray();
        Map<Integer, String> customValues = new LinkedHashMap<>();
        String feedbackTime = "";
        JsonObject closeRecord;
    }

    /** All masters and their rows, and the files served for download; one per server. */
    static final class State {
        final List<Master> masters = new ArrayList<>();
        final Map<Integer, Rec> recs = new LinkedHashMap<>();
        int uploads;

        synchronized Rec rec(int id) {
            return recs.get(id);
        }

        synchronized List<Rec> recsOf(String userId, Predicate<Rec> filter) {
            List<Rec> out = new ArrayList<>();
            for (Master m : masters) {
                for (Rec r : m.recs) {
                    if (r.userId.equals(userId) && filter.test(r)) out.add(r);
                }
            }
            return out;
        }

        synchronized Master master(int id) {
            for (Master m : masters) {
                if (m.id == id) return m;
            }
            return null;
        }
    }

    static void register(StubServer s) {
        State state = load(s);
        registerShop(s, state);
        AdminTaskRoutes.register(s, state);
    }

    /** Reads the "shopTasks" key of seed.json: masters (with times relative to today) and files. */
    private static State load(StubServer s) {
        JsonObject root = s.store().seed("shopTasks");
        State state = new State();
        for (Map.Entry<String, JsonElement> f : root.getAsJsonObject("files").entrySet()) {
            byte[] bytes = f.getValue().getAsString().getBytes(StandardCharsets.UTF_8);
            s.route(FILES + f.getKey(), r -> bytes);
        }
        LocalDate today = LocalDate.now();
        int recId = 100;
        for (JsonElement e : root.getAsJsonArray("masters")) {
            JsonObject o = e.getAsJsonObject();
            Master m = new Master();
            m.seed = o;
            m.id = o.get("id").getAsInt();
            m.taskType = o.get("taskType").getAsInt();
            m.feedbackType = o.get("feedbackType").getAsString();
            m.officeId = o.get("officeId").getAsString();
            m.officeName = s.store().office(m.officeId).get("name").getAsString();
            m.createTime = today + " " + o.get("time").getAsString();
            m.beginTime = today.minusDays(o.get("beginDaysAgo").getAsLong()) + " 00:00:00";
            m.endTime = today.plusDays(o.get("endInDays").getAsLong()) + " 23:59:59";
            for (JsonElement a : o.getAsJsonArray("assignees")) {
                JsonObject ao = a.getAsJsonObject();
                Rec r = new Rec();
                r.id = ++recId;
                r.master = m;
                r.userId = ao.get("userId").getAsString();
                JsonObject user = s.store().user(r.userId);
                r.userName = user.get("name").getAsString();
                r.officeId = user.get("officeId").getAsString();
                r.officeName = user.get("officeName").getAsString();
                r.state = ao.get("state").getAsInt();
                if (ao.has("dismissReason")) r.dismissReason = ao.get("dismissReason").getAsString();
                if (ao.has("captions")) {
                    r.captions = ao.get("captions").getAsString();
                    r.pictures = ao.getAsJsonArray("pictures");
                    r.signature = ao.get("signature").getAsString();
                    r.feedbackTime = m.createTime;
                }
                if (ao.has("closeRecord")) {
                    r.closeRecord = ao.getAsJsonObject("closeRecord");
                    r.captions = r.closeRecord.get("position").getAsString();
                    r.feedbackTime = m.createTime;
                }
                m.recs.add(r);
                state.recs.put(r.id, r);
            }
            state.masters.add(m);
        }
        state.masters.sort((a, b) -> b.createTime.compareTo(a.createTime));
        return state;
    }

    private static void registerShop(StubServer s, State state) {
        // The user's tasks (night close included), by feedback state (-1 = all), paged.
        s.route(TASK + "taskFeedback/list", r -> {
            int st = r.intOr("state", -1);
            List<Rec> recs = state.recsOf(userId(r), x -> x.master.taskType != 0 && (st == -1 || x.state == st));
            return page(r, recs, ShopTaskRoutes::listRow);
        });

        // The user's notices, by read state (-1 = all, 0 unread, 1 read), paged.
        s.route(TASK + "notice/total/find", r -> {
            int st = r.intOr("state", -1);
            List<Rec> recs = state.recsOf(userId(r), x -> x.master.taskType == 0 && (st == -1 || x.state == st));
            return page(r, recs, ShopTaskRoutes::listRow);
        });

        // One task or notice in full as one user sees it (the head office asks with the staff member's id).
        s.route(TASK + "notice/details/find", r -> {
            int masterId = r.intOr("taskMasterId", -1);
            List<Rec> recs = state.recsOf(userId(r), x -> x.master.id == masterId);
            if (recs.isEmpty()) return coded(null, "任务不存在");
            return coded(detail(recs.get(0)), null);
        });

        // A store user opens (or signs) a notice: it is read from now on.
        s.route(TASK + "notice/details/update", r -> {
            int masterId = r.intOr("taskMasterId", -1);
            List<Rec> recs = state.recsOf(userId(r), x -> x.master.id == masterId && x.master.taskType == 0);
            if (recs.isEmpty()) throw new Envelope.Fail("通知不存在");
            synchronized (state) {
                Rec rec = recs.get(0);
                rec.state = 1;
                if (r.str("signature") != null) rec.signature = r.str("signature");
                rec.longitude = orEmpty(r.str("longitude"));
                rec.latitude = orEmpty(r.str("latitude"));
            }
            return Envelope.ok(null, "操作成功");
        });

        // A photo (multipart): kept in memory and served back on its url.
        s.route("/pb/upload/photo", r -> {
            FilePart part = firstFile(r);
            if (part == null || part.bytes.length == 0) throw new Envelope.Fail("请选择图片");
            int n;
            synchronized (state) {
                n = ++state.uploads;
            }
            String name = "upload/" + n + "_" + part.fileName;
            byte[] bytes = part.bytes;
            s.route(FILES + name, x -> bytes);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("photoUrl", HOST + FILES + name);
            return Envelope.ok(data, "上传成功");
        });

        // A store user's feedback on a task: kept, and the row waits for review.
        s.route(TASK + "taskFeedbackRecord/record", r -> {
            Rec rec = state.rec(r.intOr("taskId", -1));
            if (rec == null || !rec.userId.equals(userId(r)) || rec.master.taskType == 0) {
                throw new Envelope.Fail("任务不存在");
            }
            synchronized (state) {
                if (rec.state != 0 && rec.state != 1) throw new Envelope.Fail("该任务已提交反馈");
                rec.captions = r.required("captions", "请输入反馈内容");
                rec.signature = orEmpty(r.str("signature"));
                rec.pictures = r.json.has("pictures") ? r.json.getAsJsonArray("pictures") : new JsonArray();
                rec.customValues.clear();
                if (r.json.has("customList")) {
                    for (JsonElement c : r.json.getAsJsonArray("customList")) {
                        JsonObject co = c.getAsJsonObject();
                        rec.customValues.put(co.get("id").getAsInt(), co.get("columnValue").getAsString());
                    }
                }
                rec.longitude = orEmpty(r.str("longitude"));
                rec.latitude = orEmpty(r.str("latitude"));
                rec.feedbackTime = now();
                rec.dismissReason = "";
                rec.state = 2;
            }
            return Envelope.ok("", "提交成功");
        });

        // The feedback kept for one row.
        s.route(TASK + "taskFeedbackRecord/find", r -> {
            Rec rec = state.rec(r.intOr("taskId", -1));
            if (rec == null || rec.feedbackTime.isEmpty()) return coded(null, "暂无反馈");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", rec.id);
            d.put("taskId", rec.id);
            d.put("userId", rec.userId);
            d.put("state", rec.state);
            d.put("captions", rec.captions);
            d.put("pictures", rec.pictures);
            for (int i = 1; i <= 9; i++) d.put("picture" + i, "");
            d.put("signature", rec.signature);
            d.put("customList", customList(rec));
            d.put("latitude", rec.latitude);
            d.put("longitude", rec.longitude);
            d.put("createTime", rec.feedbackTime);
            return coded(d, null);
        });

        // Whether the user has a night shop-close still to commit.
        s.route(TASK + "taskCloseStoreRecord/queryIsCommit", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            boolean pending = !state.recsOf(userId(r), ShopTaskRoutes::pendingNightClose).isEmpty();
            m.put("code", pending ? "SUCCESS" : "FAIL");
            m.put("errorMessage", pending ? "" : "当前没有待提交的夜间闭店任务");
            m.put("errorCode", pending ? "" : "1");
            return m;
        });

        // The night shop-close of the user's pending night-close row: kept, and the row is done.
        s.route(TASK + "taskCloseStoreRecord/add", r -> {
            List<Rec> recs = state.recsOf(userId(r), ShopTaskRoutes::pendingNightClose);
            if (recs.isEmpty()) throw new Envelope.Fail("当前没有待提交的夜间闭店任务");
            JsonObject record = new JsonObject();
            for (String key : new String[]{"display", "updateTag", "commodityApp", "discountApp", "receipts", "receiptsData"}) {
                record.addProperty(key, r.intOr(key, 0));
            }
            for (String key : new String[]{"toIndoorList", "closeList", "powerSupplyList", "examineList", "securityList", "storeLockList"}) {
                record.add(key, r.json.has(key) ? r.json.getAsJsonArray(key) : new JsonArray());
            }
            record.addProperty("position", orEmpty(r.str("position")));
            record.addProperty("signature", orEmpty(r.str("signature")));
            synchronized (state) {
                Rec rec = recs.get(0);
                rec.closeRecord = record;
                rec.captions = record.get("position").getAsString();
                rec.longitude = orEmpty(r.str("longitude"));
                rec.latitude = orEmpty(r.str("latitude"));
                rec.feedbackTime = now();
                rec.state = 3;
            }
            return Envelope.ok("", "提交成功");
        });

        // One night shop-close record (taskId = the row's id) of the given user.
        s.route(TASK + "taskCloseStoreRecord/find", r -> {
            Rec rec = state.rec(r.intOr("taskId", -1));
            if (rec == null || rec.closeRecord == null || !rec.userId.equals(userId(r))) return coded(null, "暂无闭店记录");
            return coded(rec.closeRecord, null);
        });

        // The home dashboard's five lists (type 0 all, 3 notices, 4 to do, 1 done, 2 overdue) and their counts.
        s.route(TASK + "homepage/total/find", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Rec rec : dashboard(state, r, r.str("type"))) rows.add(dashboardRow(rec));
            return coded(rows, null);
        });

        s.route(TASK + "homepage/total/findCount", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("allCount", dashboard(state, r, "0").size());
            d.put("noticeCount", dashboard(state, r, "3").size());
            d.put("feedBackCount", dashboard(state, r, "4").size());
            d.put("alreadyCount", dashboard(state, r, "1").size());
            d.put("outCount", dashboard(state, r, "2").size());
            return coded(d, null);
        });
    }

    private static boolean pendingNightClose(Rec x) {
        return "1".equals(x.master.feedbackType) && (x.state == 0 || x.state == 1);
    }

    private static List<Rec> dashboard(State state, Request r, String type) {
        String title = orEmpty(r.str("title"));
        String now = now();
        return state.recsOf(userId(r), x -> {
            if (!x.master.str("title").contains(title)) return false;
            boolean notice = x.master.taskType == 0;
            boolean open = notice ? x.state == 0 : x.state == 0 || x.state == 1;
            switch (type == null ? "0" : type) {
                case "3":
                    return notice;
                case "4":
                    return !notice && open;
                case "1":
                    return !open;
                case "2":
                    return open && x.master.endTime.compareTo(now) < 0;
                default:
                    return true;
            }
        });
    }

    private static Map<String, Object> dashboardRow(Rec x) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("taskId", x.id);
        d.put("taskMasterId", x.master.id);
        d.put("taskType", x.master.taskType);
        d.put("feedbackType", x.master.feedbackType);
        d.put("title", x.master.str("title"));
        d.put("officeName", x.master.officeName);
        d.put("priority", x.master.seed.get("priority").getAsInt());
        d.put("state", x.state);
        d.put("dismissReason", x.dismissReason);
        d.put("taskDescription", x.master.str("taskDescription"));
        d.put("beginTime", x.master.beginTime);
        d.put("endTime", x.master.endTime);
        return d;
    }

    private static Map<String, Object> listRow(Rec x) {
        Map<String, Object> d = dashboardRow(x);
        d.remove("taskId");
        d.put("id", x.id);
        d.put("createTime", x.master.createTime);
        d.put("updateTime", x.feedbackTime);
        d.put("officeId", x.master.officeId);
        d.put("content", x.master.str("content"));
        d.put("requirement", x.master.str("requirement"));
        d.put("punishmentStandard", x.master.str("punishmentStandard"));
        d.put("specification", "");
        d.put("type", x.master.taskType);
        d.put("userId", x.userId);
        d.put("userName", x.userName);
        d.put("latitude", x.latitude);
        d.put("longitude", x.longitude);
        return d;
    }

    private static Map<String, Object> detail(Rec x) {
        Master m = x.master;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", x.id);
        d.put("taskMasterId", m.id);
        for (String key : new String[]{"title", "content", "requirement", "punishmentStandard", "taskDescription"}) {
            d.put(key, m.str(key));
        }
        d.put("beginTime", m.beginTime);
        d.put("endTime", m.endTime);
        d.put("officeName", m.officeName);
        d.put("userName", x.userName);
        d.put("pictures", m.seed.getAsJsonArray("pictures"));
        d.put("picture1", "");
        d.put("picture2", "");
        d.put("picture3", "");
        d.put("signature", x.signature);
        d.put("isSignature", m.seed.get("isSignature").getAsInt());
        List<Map<String, Object>> files = new ArrayList<>();
        for (JsonElement f : m.seed.getAsJsonArray("files")) {
            String name = f.getAsJsonObject().get("file").getAsString();
            Map<String, Object> fo = new LinkedHashMap<>();
            fo.put("fileName", f.getAsJsonObject().get("fileName").getAsString());
            fo.put("suffix", name.substring(name.lastIndexOf('.') + 1));
            fo.put("url", HOST + FILES + name);
            files.add(fo);
        }
        d.put("fileList", files);
        d.put("customList", customList(x));
        return d;
    }

    private static List<Map<String, Object>> customList(Rec x) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement c : x.master.seed.getAsJsonArray("customList")) {
            JsonObject co = c.getAsJsonObject();
            int id = co.get("id").getAsInt();
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", id);
            d.put("taskId", x.master.id);
            d.put("taskType", x.master.taskType);
            d.put("columnName", co.get("columnName").getAsString());
            d.put("columnValue", x.customValues.getOrDefault(id, ""));
            d.put("createTime", x.master.createTime);
            d.put("updateTime", x.feedbackTime);
            out.add(d);
        }
        return out;
    }

    /** One page (1-based) of rows: InventoryRoutes.page's {element, pageNo, pageSize, totalElement, totalPage} and total. */
    static <T> Map<String, Object> page(Request r, List<T> all, java.util.function.Function<T, Map<String, Object>> row) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (T t : all) rows.add(row.apply(t));
        Map<String, Object> d = InventoryRoutes.page(rows, r);
        d.put("total", all.size());
        return coded(d, null);
    }

    /** A file of a multipart body: its file name and bytes. */
    static final class FilePart {
        String fileName;
        byte[] bytes;
    }

    /** The first part of a multipart/form-data body that carries a file name, or null. */
    static FilePart firstFile(Request r) {
        int b = r.contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + r.contentType.substring(b + 9).replace("\"", "").trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (int start = body.indexOf(boundary); start >= 0; ) {
            int next = body.indexOf(boundary, start + boundary.length());
            if (next < 0) break;
            String part = body.substring(start + boundary.length(), next);
            int headerEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("filename=\"");
            if (headerEnd >= 0 && name >= 0 && name < headerEnd) {
                FilePart f = new FilePart();
                f.fileName = part.substring(name + 10, part.indexOf('"', name + 10));
                String data = part.substring(headerEnd + 4, part.length() - 2);
                f.bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                return f;
            }
            start = next;
        }
        return null;
    }

    static String userId(Request r) {
        return r.required("userId", "用户不存在");
    }

    static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    static String now() {
        return LocalDateTime.now().format(Store.DATE_TIME);
    }
}
