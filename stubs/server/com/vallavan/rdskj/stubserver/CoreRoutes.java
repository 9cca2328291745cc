// Part of the backend stand-in for tests (stubs/server). Start: StubServer.start(0) in a test, or `java -cp <classes of stubs/server>:stubs/server:<gson-2.8.9.jar> com.vallavan.rdskj.stubserver.StubServer [port]`.
package com.vallavan.rdskj.stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Login, password change, feedback, wristband bind/unbind, and the monitor manager's task overview. */
final class CoreRoutes {
    static final String TDL = "/tdl/api/rest/1.0/";
    static final String MI = "/server/api/mi/";

    private CoreRoutes() {
    }

    static void register(StubServer s) {
        Store store = s.store();

        s.route(TDL + "User/Login", r -> {
            String loginName = r.required("loginName", "用户名和密码不能为空");
            String passWord = r.required("passWord", "用户名和密码不能为空");
            JsonObject user = store.login(loginName, passWord);
            if (user == null) throw new Envelope.Fail("用户名或密码错误");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user", user);
            return Envelope.ok(data, "登录成功");
        });

        s.route(TDL + "User/editUserPassWord", r -> {
            String userId = r.required("userId", "用户不存在");
            String newPassWord = r.required("newPassWord", "新密码不能为空");
            if (!store.setPassword(userId, newPassWord)) throw new Envelope.Fail("用户不存在");
            return Envelope.ok(null, "密码修改成功");
        });

        s.route(TDL + "User/feedBack", r -> {
            String userId = r.required("userId", "用户不存在");
            String content = r.required("content", "反馈内容不能为空");
            store.requireUser(userId);
            store.addFeedback(userId, content);
            return Envelope.ok(null, "提交成功");
        });

        s.route(MI + "device/bind", r -> {
            String userId = r.required("userId", "用户不存在");
            String deviceId = r.required("deviceId", "设备号不能为空");
            store.requireUser(userId);
            store.bindDevice(userId, deviceId);
            return Envelope.ok(null, "绑定成功");
        });

        s.route(MI + "device/unbind", r -> {
            String userId = r.required("userId", "用户不存在");
            store.requireUser(userId);
            store.unbindDevice(userId);
            return Envelope.ok(null, "解绑成功");
        });

        // The user's supervision tasks of the current Monday..Sunday week, in two disjoint lists:
        // listTodayTask = examine date is today; listWeekTask = the other days of this week (earlier or later).
        // Tasks outside this week appear in neither list.
        s.route(TDL + "supervis/queryUserTask", r -> {
            String userId = r.required("userId", "用户不存在");
            store.requireUser(userId);
            LocalDate today = LocalDate.now();
            LocalDate monday = Store.mondayOf(today);
            LocalDate sunday = monday.plusDays(6);
            List<JsonObject> todayTasks = new ArrayList<>();
            List<JsonObject> weekTasks = new ArrayList<>();
            for (JsonObject t : store.supervisionTasksOf(userId)) {
                LocalDate date = LocalDate.parse(t.get("examineTime").getAsString(), Store.DATE);
                if (date.equals(today)) {
                    t.remove("examineWeek");
                    todayTasks.add(t);
                } else if (!date.isBefore(monday) && !date.isAfter(sunday)) {
                    weekTasks.add(t);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("listTodayTask", todayTasks);
            data.put("listWeekTask", weekTasks);
            data.put("weekStart", monday.format(Store.DATE));
            data.put("weekEnd", sunday.format(Store.DATE));
            data.put("today", today.format(Store.DATE));
            return Envelope.ok(data);
        });
    }
}
