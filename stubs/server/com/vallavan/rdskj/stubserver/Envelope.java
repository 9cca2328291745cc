// Part of the backend stand-in for tests (stubs/server). Start: StubServer.start(0) in a test, or `java -cp <classes of stubs/server>:stubs/server:<gson-2.8.9.jar> com.vallavan.rdskj.stubserver.StubServer [port]`.
package com.vallavan.rdskj.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** The answer wrapper the app's BaseResult reads: code, success, msg, errorMsg, data; and the pb/erp one (coded). */
public final class Envelope {
    private Envelope() {
    }

    public static Map<String, Object> ok(Object data) {
        return ok(data, "操作成功");
    }

    public static Map<String, Object> ok(Object data, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("success", true);
        m.put("msg", msg);
        m.put("errorMsg", "");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> failure(String reason) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("success", false);
        m.put("msg", reason);
        m.put("errorMsg", reason);
        m.put("data", null);
        return m;
    }

    /** The pb/erp answer shape: code "SUCCESS" with data, or code "FAIL" with the error message. */
    public static Map<String, Object> coded(Object data, String error) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", error == null ? "SUCCESS" : "FAIL");
        m.put("errorMessage", error == null ? "" : error);
        m.put("data", data);
        return m;
    }

    /** Thrown by a route to answer with the failure envelope (HTTP 200). */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public Fail(String reason) {
            super(reason);
        }
    }
}
