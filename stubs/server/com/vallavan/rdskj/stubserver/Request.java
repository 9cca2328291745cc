// Part of the backend stand-in for tests (stubs/server). Start: StubServer.start(0) in a test, or `java -cp <classes of stubs/server>:stubs/server:<gson-2.8.9.jar> com.vallavan.rdskj.stubserver.StubServer [port]`.
package com.vallavan.rdskj.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** A request as the routes see it. */
public final class Request {
    /** Decoded query parameters (last value wins). */
    public final Map<String, String> query;
    /** The JSON of the "params" query parameter when present, else the JSON request body; empty object when neither. */
    public final JsonObject json;
    /** Raw request body (e.g. multipart), never null. */
    public final byte[] body;
    /** Content-Type header of the request, or "". */
    public final String contentType;

    public Request(Map<String, String> query, JsonObject json, byte[] body, String contentType) {
        this.query = query;
        this.json = json;
        this.body = body;
        this.contentType = contentType;
    }

    /** The value of key as a string: from the JSON first, else from the query; null when absent or JSON null. */
    public String str(String key) {
        JsonElement e = json.get(key);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return query.get(key);
    }

    /** The value of key as a whole number (a decimal such as "2.0" is cut to 2); def when absent, blank or no number. */
    public int intOr(String key, int def) {
        String s = str(key);
        try {
            return s == null || s.trim().isEmpty() ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Like str, but a missing or blank value fails the request with the given message. */
    public String required(String key, String failMessage) {
        String v = str(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Envelope.Fail(failMessage);
        }
        return v;
    }
}
