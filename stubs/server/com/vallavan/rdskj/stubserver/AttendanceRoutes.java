// Part of the backend stand-in for tests (stubs/server). Start: StubServer.start(0) in a test, or `java -cp <classes of stubs/server>:stubs/server:<gson-2.8.9.jar> com.vallavan.rdskj.stubserver.StubServer [port]`.
package com.vallavan.rdskj.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The work schedule (pb host, JSON bodies): the calendar days, each shop staff member's log (shift) per day,
 * and the shop manager's edits of shifts and remarks. State per server, seeded from seed.json "attendance".
 */
final class AttendanceRoutes {
    static final String PB = "/pb/api/attendance/";

    /** The calendar days in order; calendarId = index + 1. */
    private final List<LocalDate> days = new ArrayList<>();
    /** Office id -> its scheduled staff (user ids). */
    private final Map<String, List<String>> staffByOffice = new LinkedHashMap<>();
    /** logId -> log {logId, userId, username, calendarId, logType, beginTime, endTime, remark}. */
    private final Map<Integer, JsonObject> logs = new LinkedHashMap<>();

    private AttendanceRoutes(Store store) {
        JsonObject seed = store.seed("attendance");
        LocalDate today = LocalDate.now();
        for (int d = seed.get("firstDay").getAsInt(); d <= seed.get("lastDay").getAsInt(); d++) {
            days.add(today.plusDays(d));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("staff").entrySet()) {
            List<String> ids = new ArrayList<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) ids.add(id.getAsString());
            staffByOffice.put(e.getKey(), ids);
        }
        for (List<String> ids : staffByOffice.values()) {
            for (String userId : ids) {
                for (int c = 1; c <= days.size(); c++) {
                    JsonObject log = new JsonObject();
                    log.addProperty("logId", logs.size() + 1);
                    log.addProperty("userId", userId);
                    log.addProperty("username", store.user(userId).get("name").getAsString());
                    log.addProperty("calendarId", c);
                    log.addProperty("logType", "0");
                    log.addProperty("beginTime", "");
                    log.addProperty("endTime", "");
                    log.addProperty("remark", "");
                    logs.put(logs.size() + 1, log);
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("logs")) {
            JsonObject s = e.getAsJsonObject();
            int calendarId = days.indexOf(today.plusDays(s.get("day").getAsInt())) + 1;
            JsonObject log = logOf(s.get("userId").getAsString(), calendarId);
            for (String key : new String[]{"logType", "beginTime", "endTime", "remark"}) {
                if (s.has(key)) log.add(key, s.get(key));
            }
        }
    }

    static void register(StubServer s) {
        Store store = s.store();
        AttendanceRoutes a = new AttendanceRoutes(store);

        s.route(PB + "office/calendar/find", r -> {
            List<String> staff = a.staffOf(store, r.required("userId", "用户不存在"));
            synchronized (a) {
                return Envelope.ok(a.calendar(staff));
            }
        });

        // No body: the calendar is the same for every shop; allSet covers all scheduled staff.
        s.route(PB + "user/calendar/find", r -> {
            List<String> staff = new ArrayList<>();
            for (List<String> ids : a.staffByOffice.values()) staff.addAll(ids);
            synchronized (a) {
                return Envelope.ok(a.calendar(staff));
            }
        });

        s.route(PB + "office/log/find", r -> {
            List<String> staff = a.staffOf(store, r.required("userId", "用户不存在"));
            int calendarId = Integer.parseInt(r.required("calendarId", "请选择日期"));
            List<JsonObject> out = new ArrayList<>();
            synchronized (a) {
                for (String userId : staff) {
                    JsonObject log = a.logOf(userId, calendarId).deepCopy();
                    log.addProperty("workStatus", !"2".equals(log.get("logType").getAsString()));
                    out.add(log);
                }
            }
            return Envelope.ok(out);
        });

        s.route(PB + "user/log/find", r -> {
            String userId = r.required("userId", "用户不存在");
            int calendarId = Integer.parseInt(r.required("calendarId", "请选择日期"));
            synchronized (a) {
                JsonObject log = a.logOf(userId, calendarId);
                if (log == null) throw new Envelope.Fail("暂无排班");
                JsonObject out = new JsonObject();
                for (String key : new String[]{"logType", "remark", "beginTime", "endTime"}) out.add(key, log.get(key));
                return Envelope.ok(out);
            }
        });

        s.route(PB + "user/log/edit", r -> {
            String logType = r.required("logType", "请选择班次");
            if (!"1".equals(logType) && !"2".equals(logType)) throw new Envelope.Fail("请选择班次");
            synchronized (a) {
                JsonObject log = a.log(r);
                log.addProperty("logType", logType);
                log.addProperty("beginTime", "1".equals(logType) ? r.required("beginTime", "请选择上班时间") : "");
                log.addProperty("endTime", "1".equals(logType) ? r.required("endTime", "请选择下班时间") : "");
            }
            return Envelope.ok(new JsonArray());
        });

        s.route(PB + "user/log/remark", r -> {
            String remark = r.required("remark", "请输入备注");
            synchronized (a) {
                a.log(r).addProperty("remark", remark);
            }
            return Envelope.ok(new JsonArray());
        });
    }

    /** The scheduled staff of the user's office. */
    private List<String> staffOf(Store store, String userId) {
        List<String> staff = staffByOffice.get(store.requireUser(userId).get("officeId").getAsString());
        return staff == null ? new ArrayList<>() : staff;
    }

    private List<JsonObject> calendar(List<String> staff) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            LocalDate date = days.get(i);
            boolean allSet = true;
            for (String userId : staff) {
                if ("0".equals(logOf(userId, i + 1).get("logType").getAsString())) allSet = false;
            }
            JsonObject d = new JsonObject();
            d.addProperty("date", date.format(Store.DATE));
            d.addProperty("dayOfWeek", date.getDayOfWeek().getValue());
            d.addProperty("calendarId", i + 1);
            d.addProperty("allSet", allSet ? 1 : 0);
            d.addProperty("day", date.getDayOfMonth());
            out.add(d);
        }
        return out;
    }

    private JsonObject logOf(String userId, int calendarId) {
        for (JsonObject log : logs.values()) {
            if (log.get("userId").getAsString().equals(userId) && log.get("calendarId").getAsInt() == calendarId) return log;
        }
        return null;
    }

    /** The log named by the request's logId. */
    private JsonObject log(Request r) {
        JsonObject log = logs.get(Integer.parseInt(r.required("logId", "记录不存在")));
        if (log == null) throw new Envelope.Fail("记录不存在");
        return log;
    }
}
