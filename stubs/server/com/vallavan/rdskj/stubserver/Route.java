// Part of the backend stand-in for tests (stubs/server). Start: StubServer.start(0) in a test, or `java -cp <classes of stubs/server>:stubs/server:<gson-2.8.9.jar> com.vallavan.rdskj.stubserver.StubServer [port]`.
package com.vallavan.rdskj.stubserver;

/** One endpoint: takes the parsed request, returns the object the server serializes as the JSON answer. */
@FunctionalInterface
public interface Route {
    Object handle(Request request) throws Exception;
}
