// Part of the backend stand-in for tests (stubs/server). Start: StubServer.start(0) in a test, or `java -cp <classes of stubs/server>:stubs/server:<gson-2.8.9.jar> com.vallavan.rdskj.stubserver.StubServer [port]`.
package com.vallavan.rdskj.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.vallavan.rdskj.stubserver.ShopTaskRoutes.orEmpty;

/**
 * The task platform (tdl host, plain query parameters): a department's tasks, one flow per shop; the shop
 * answers its flow (to review), the department approves or sends it back. Also the video upload the answer
 * carries, kept in memory (its photos go through OrderRoutes' Photo/uploadPhoto). State per server, seeded
 * from seed.json "platformTasks".
 */
final class TaskRoutes {
    static final String TDL = CoreRoutes.TDL;
    private static final String[] TASK_FIELDS = {"id", "userid", "distributionDepartment", "type", "title", "content",
            "requirement", "punish", "remarks", "videoUrl", "beginDate", "endDate", "taskStartTime", "taskEndTime", "creationTime"};

    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    /** Flows in seed order: {id, taskId, stationId, stationName, state, explain, reasonsRejection, photo1..9, officeVideoUrl, commitTime, flowTime}. */
    private final Map<String, JsonObject> flows = new LinkedHashMap<>();
    /** Uploaded files by the path handed back to the app. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    private TaskRoutes(Store store) {
        LocalDate today = LocalDate.now();
        for (JsonElement e : store.seed("platformTasks").getAsJsonArray("tasks")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject task = new JsonObject();
            for (String key : TASK_FIELDS) if (seed.has(key)) task.add(key, seed.get(key));
            LocalDate begin = today.plusDays(seed.get("beginDay").getAsInt());
            LocalDate end = today.plusDays(seed.get("endDay").getAsInt());
            task.addProperty("beginDate", begin.format(Store.DATE) + " 00:00:00");
            task.addProperty("endDate", end.format(Store.DATE) + " 23:59:59");
            task.addProperty("taskStartTime", begin.format(Store.DATE));
            task.addProperty("taskEndTime", end.format(Store.DATE));
            task.addProperty("creationTime", today.format(Store.DATE));
            photos(task, seed);
            tasks.put(task.get("id").getAsString(), task);
            for (JsonElement f : seed.getAsJsonArray("flows")) {
                JsonObject s = f.getAsJsonObject();
                JsonObject flow = new JsonObject();
                flow.add("id", s.get("id"));
                flow.add("taskId", task.get("id"));
                flow.add("stationId", s.get("stationId"));
                flow.addProperty("stationName", store.office(s.get("stationId").getAsString()).get("name").getAsString());
                flow.add("state", s.get("state"));
                flow.addProperty("explain", s.has("explain") ? s.get("explain").getAsString() : "");
                flow.addProperty("reasonsRejection", "");
                photos(flow, s);
                flow.addProperty("officeVideoUrl", "");
                String commitTime = "1".equals(s.get("state").getAsString()) ? "" : String.valueOf(System.currentTimeMillis());
                flow.addProperty("commitTime", commitTime);
                flow.addProperty("flowTime", commitTime);
                flows.put(flow.get("id").getAsString(), flow);
            }
        }
    }

    /** photo1..9 from the seed's "photos" list (empty when absent). */
    private static void photos(JsonObject target, JsonObject seed) {
        for (int i = 1; i <= 9; i++) {
            boolean has = seed.has("photos") && seed.getAsJsonArray("photos").size() >= i;
            target.addProperty("photo" + i, has ? seed.getAsJsonArray("photos").get(i - 1).getAsString() : "");
        }
    }

    static void register(StubServer s) {
        Store store = s.store();
        TaskRoutes t = new TaskRoutes(store);

        // A shop's flows on one tab: "1" to do (0, 1), "2" awaiting review (2), "3" reviewed or expired (3, 4).
        s.route(TDL + "task/queryStationTask", r -> {
            String officeId = r.required("officeId", "门店不存在");
            List<String> states = tab(r.required("state", "请选择任务状态"));
            List<JsonObject> list = new ArrayList<>();
            synchronized (t) {
                for (JsonObject flow : t.flows.values()) {
                    if (!flow.get("stationId").getAsString().equals(officeId) || !states.contains(t.state(flow))) continue;
                    JsonObject task = t.tasks.get(flow.get("taskId").getAsString());
                    JsonObject row = t.flowRow(flow);
                    row.add("taskId", flow.get("taskId"));
                    row.add("title", task.get("title"));
                    row.add("taskStartTime", task.get("taskStartTime"));
                    row.add("reasonsRejection", flow.get("reasonsRejection"));
                    list.add(row);
                }
            }
            return Envelope.ok(OrderRoutes.page(list, r, "taskFlowList"));
        });

        s.route(TDL + "task/queryDetail", r -> {
            synchronized (t) {
                JsonObject flow = t.flow(r.required("flowId", "任务不存在"));
                return Envelope.ok(one("detail", t.taskDetail(t.tasks.get(flow.get("taskId").getAsString()))));
            }
        });

        s.route(TDL + "task/commitTask", r -> {
            synchronized (t) {
                JsonObject flow = t.flow(r.required("taskFlowId", "任务不存在"));
                String state = t.state(flow);
                if ("4".equals(state)) throw new Envelope.Fail("任务已过期");
                if (!"0".equals(state) && !"1".equals(state)) throw new Envelope.Fail("任务已提交");
                flow.addProperty("explain", r.required("explain", "请填写任务说明"));
                for (int i = 1; i <= 9; i++) flow.addProperty("photo" + i, orEmpty(r.str("photo" + i)));
                flow.addProperty("officeVideoUrl", orEmpty(r.str("officeVideoUrl")));
                flow.addProperty("commitTime", String.valueOf(System.currentTimeMillis()));
                flow.addProperty("flowTime", flow.get("commitTime").getAsString());
                flow.addProperty("state", "2");
                return Envelope.ok(null, "提交成功");
            }
        });

        // The department's tasks issued in [startTime, endTime] (yyyy-MM-dd); managers see every department's.
        s.route(TDL + "task/findTaskByDep", r -> {
            JsonObject user = store.requireUser(r.required("userId", "用户不存在"));
            boolean manager = Arrays.asList("1", "2", "3", "4", "5").contains(user.get("newUserType").getAsString());
            String from = orEmpty(r.str("startTime"));
            String to = orEmpty(r.str("endTime"));
            List<JsonObject> list = new ArrayList<>();
            synchronized (t) {
                for (JsonObject task : t.tasks.values()) {
                    String issued = task.get("creationTime").getAsString();
                    if (!manager && !task.get("userid").getAsString().equals(user.get("id").getAsString())) continue;
                    if ((!from.isEmpty() && issued.compareTo(from) < 0) || (!to.isEmpty() && issued.compareTo(to) > 0)) continue;
                    JsonObject row = t.counts(task);
                    for (String key : new String[]{"id", "title", "requirement", "taskStartTime", "distributionDepartment"}) {
                        row.add(key, task.get(key));
                    }
                    row.add("taskId", task.get("id"));
                    list.add(row);
                }
            }
            return Envelope.ok(OrderRoutes.page(list, r, "taskDetailsList"));
        });

        // One task's counts by state and its flows on one tab (same tabs as queryStationTask).
        s.route(TDL + "task/findTaskByTaskIdAndState", r -> {
            List<String> states = tab(r.required("state", "请选择任务状态"));
            synchronized (t) {
                JsonObject task = t.task(r.required("taskId", "任务不存在"));
                JsonObject details = t.counts(task);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject flow : t.flows.values()) {
                    if (flow.get("taskId").equals(task.get("id")) && states.contains(t.state(flow))) {
                        JsonObject row = t.flowRow(flow);
                        row.add("commitTime", flow.get("commitTime"));
                        row.add("flowTime", flow.get("flowTime"));
                        list.add(row);
                    }
                }
                details.add("listTaskFlow", StubServer.GSON.toJsonTree(list));
                return Envelope.ok(one("taskDetailsList", Arrays.asList(details)));
            }
        });

        s.route(TDL + "task/queryTaskDetail", r -> {
            synchronized (t) {
                return Envelope.ok(one("taskDetail", t.taskDetail(t.task(r.required("taskId", "任务不存在")))));
            }
        });

        s.route(TDL + "task/queryStationTaskDetail", r -> {
            synchronized (t) {
                JsonObject flow = t.flow(r.required("taskFlowId", "任务不存在"));
                JsonObject task = t.tasks.get(flow.get("taskId").getAsString());
                JsonObject detail = new JsonObject();
                for (String key : new String[]{"id", "explain", "officeVideoUrl"}) detail.add(key, flow.get(key));
                for (int i = 1; i <= 9; i++) detail.add("photo" + i, flow.get("photo" + i));
                detail.add("beginDate", task.get("beginDate"));
                detail.add("endDate", task.get("endDate"));
                detail.addProperty("isNewRecord", false);
                return Envelope.ok(one("detail", detail));
            }
        });

        // Review of an answered flow: type 1 approves (3), type 2 sends it back (0) with the reason.
        s.route(TDL + "task/updateState", r -> {
            r.required("userId", "用户不存在");
            String type = r.required("type", "请选择审核结果");
            synchronized (t) {
                JsonObject flow = t.flow(r.required("taskFlowId", "任务不存在"));
                if (!"2".equals(t.state(flow))) throw new Envelope.Fail("任务不在待审核状态");
                if ("1".equals(type)) {
                    flow.addProperty("state", "3");
                } else if ("2".equals(type)) {
                    flow.addProperty("reasonsRejection", r.required("reasonsRejection", "请输入驳回原因！"));
                    flow.addProperty("state", "0");
                } else {
                    throw new Envelope.Fail("请选择审核结果");
                }
                flow.addProperty("flowTime", String.valueOf(System.currentTimeMillis()));
            }
            return Envelope.ok(null);
        });

        s.route(TDL + "Photo/uploadVideo", r -> Envelope.ok(one("videoUrl", t.keep(r, "/upload/video/"))));
    }

    /** Keeps the uploaded file of a multipart body under folder; returns its path. */
    private synchronized String keep(Request r, String folder) {
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int name = body.indexOf("filename=\"");
        int start = body.indexOf("\r\n\r\n");
        if (!r.contentType.startsWith("multipart/") || name < 0 || start < 0) throw new Envelope.Fail("请选择文件");
        String boundary = r.contentType.substring(r.contentType.indexOf("boundary=") + 9);
        int end = body.indexOf("\r\n--" + boundary, start);
        String fileName = body.substring(name + 10, body.indexOf('"', name + 10));
        String path = folder + (files.size() + 1) + "-" + fileName;
        files.put(path, Arrays.copyOfRange(r.body, start + 4, end));
        return path;
    }

    private static List<String> tab(String state) {
        switch (state) {
            case "1": return Arrays.asList("0", "1");
            case "2": return Arrays.asList("2");
            case "3": return Arrays.asList("3", "4");
            default: throw new Envelope.Fail("请选择任务状态");
        }
    }

    /** The flow's state, with an open flow past its task's end shown as expired ("4"). */
    private String state(JsonObject flow) {
        String state = flow.get("state").getAsString();
        String end = tasks.get(flow.get("taskId").getAsString()).get("endDate").getAsString();
        boolean over = LocalDateTime.now().format(Store.DATE_TIME).compareTo(end) > 0;
        return over && ("0".equals(state) || "1".equals(state)) ? "4" : state;
    }

    private JsonObject flowRow(JsonObject flow) {
        JsonObject row = new JsonObject();
        row.add("id", flow.get("id"));
        row.addProperty("state", state(flow));
        row.add("stationName", flow.get("stationName"));
        row.add("explain", flow.get("explain"));
        row.addProperty("isNewRecord", false);
        return row;
    }

    /** A task's flow counts: total, toBeSubmitted (0, 1), toBeReviewed (2), reviewed (3, 4). */
    private JsonObject counts(JsonObject task) {
        int total = 0, toBeSubmitted = 0, toBeReviewed = 0, reviewed = 0;
        for (JsonObject flow : flows.values()) {
            if (!flow.get("taskId").equals(task.get("id"))) continue;
            total++;
            String state = state(flow);
            if ("0".equals(state) || "1".equals(state)) toBeSubmitted++;
            else if ("2".equals(state)) toBeReviewed++;
            else reviewed++;
        }
        JsonObject c = new JsonObject();
        c.addProperty("total", total);
        c.addProperty("toBeSubmitted", toBeSubmitted);
        c.addProperty("toBeReviewed", toBeReviewed);
        c.addProperty("reviewed", reviewed);
        c.addProperty("isNewRecord", false);
        return c;
    }

    private JsonObject taskDetail(JsonObject task) {
        JsonObject detail = task.deepCopy();
        for (Map.Entry<String, JsonElement> e : counts(task).entrySet()) detail.add(e.getKey(), e.getValue());
        return detail;
    }

    private JsonObject task(String id) {
        JsonObject task = tasks.get(id);
        if (task == null) throw new Envelope.Fail("任务不存在");
        return task;
    }

    private JsonObject flow(String id) {
        JsonObject flow = flows.get(id);
        if (flow == null) throw new Envelope.Fail("任务不存在");
        return flow;
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
