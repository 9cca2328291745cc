// Part of the backend stand-in for tests (stubs/server). Start: StubServer.start(0) in a test, or `java -cp <classes of stubs/server>:stubs/server:<gson-2.8.9.jar> com.vallavan.rdskj.stubserver.StubServer [port]`.
package com.vallavan.rdskj.stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.vallavan.rdskj.stubserver.Envelope.coded;
import static com.vallavan.rdskj.stubserver.ShopTaskRoutes.TASK;
import static com.vallavan.rdskj.stubserver.ShopTaskRoutes.orEmpty;

/**
 * The head office's side of the same tasks and notices: the board with its counts, the issuing offices,
 * and one task's or notice's rows grouped by shop (pending, awaiting review / done, read / unread).
 */
final class AdminTaskRoutes {
    private AdminTaskRoutes() {
    }

    static void register(StubServer s, ShopTaskRoutes.State state) {
        // The issuing offices (head office and areas) as a dictionary.
        s.route("/pb/api/sysDict/findBySysDict", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject o : s.store().offices()) {
                if (o.get("type").getAsString().equals("3")) continue;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", o.get("id").getAsString());
                d.put("label", o.get("name").getAsString());
                d.put("value", o.get("id").getAsString());
                d.put("type", orEmpty(r.str("type")));
                d.put("description", o.get("name").getAsString());
                d.put("sort", out.size() + 1.0);
                d.put("parentId", o.get("parentId").getAsString());
                for (String key : new String[]{"remarks", "createBy", "createDate", "updateBy", "updateDate"}) d.put(key, "");
                d.put("delFlag", "0");
                out.add(d);
            }
            return coded(out, null);
        });

        // The board of tasks (feedbackType 0 ordinary, 1 night shop-close) with their feedback counts.
        s.route(TASK + "taskFeedback/findHome", r -> {
            String feedbackType = r.str("feedbackType") == null ? "0" : r.str("feedbackType");
            List<ShopTaskRoutes.Master> masters = board(state, r, r.str("officeId"),
                    m -> m.taskType != 0 && m.feedbackType.equals(feedbackType));
            return ShopTaskRoutes.page(r, masters, m -> {
                Map<String, Object> d = boardRow(m);
                d.put("pending", count(state, m, x -> x.state == 0 || x.state == 1));
                d.put("stayAudit", count(state, m, x -> x.state == 2));
                d.put("alreadyAudit", count(state, m, x -> x.state == 3));
                return d;
            });
        });

        // The board of notices with their read counts.
        s.route(TASK + "roleFindHomePage/total/find", r -> {
            List<ShopTaskRoutes.Master> masters = board(state, r, r.str("taskMasterOfficeId"), m -> m.taskType == 0);
            return ShopTaskRoutes.page(r, masters, m -> {
                Map<String, Object> d = boardRow(m);
                int read = count(state, m, x -> x.state == 1);
                int notRead = count(state, m, x -> x.state == 0);
                d.put("readCount", read);
                d.put("notReadCount", notRead);
                d.put("totalCount", read + notRead);
                return d;
            });
        });

        // Who has not answered a task yet, by shop.
        s.route(TASK + "taskFeedback/queryPending", r ->
                coded(byShop(state, r, x -> x.state == 0 || x.state == 1, false), null));

        // Whose feedback waits for review (state 2) or is done (state 3), by shop.
        s.route(TASK + "taskFeedback/queryByState", r -> {
            int st = r.intOr("state", 2);
            return coded(byShop(state, r, x -> x.state == st, true), null);
        });

        // Who has read a notice (state 1), who has not (0), or everyone (-1), by shop.
        s.route(TASK + "roleFindHomePageDetails/total/find", r -> {
            int st = r.intOr("state", -1);
            return coded(byShop(state, r, x -> st == -1 || x.state == st, false), null);
        });
    }

    /** Masters matching the board's filters: issuing office, title, and creation date within begin..end. */
    private static List<ShopTaskRoutes.Master> board(ShopTaskRoutes.State state, Request r, String officeId,
                                                     Predicate<ShopTaskRoutes.Master> kind) {
        String title = orEmpty(r.str("title"));
        LocalDate begin = date(r.str("beginTime"));
        LocalDate end = date(r.str("endTime"));
        List<ShopTaskRoutes.Master> out = new ArrayList<>();
        synchronized (state) {
            for (ShopTaskRoutes.Master m : state.masters) {
                LocalDate created = LocalDate.parse(m.createTime.substring(0, 10));
                if (!kind.test(m) || !m.str("title").contains(title)) continue;
                if (officeId != null && !officeId.isEmpty() && !officeId.equals(m.officeId)) continue;
                if (begin != null && created.isBefore(begin) || end != null && created.isAfter(end)) continue;
                out.add(m);
            }
        }
        return out;
    }

    private static Map<String, Object> boardRow(ShopTaskRoutes.Master m) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", String.valueOf(m.id));
        d.put("taskMasterId", String.valueOf(m.id));
        d.put("title", m.str("title"));
        d.put("officeId", m.officeId);
        d.put("officeName", m.officeName);
        d.put("createTime", m.createTime);
        d.put("taskDescription", m.str("taskDescription"));
        d.put("userCount", String.valueOf(m.recs.size()));
        return d;
    }

    private static int count(ShopTaskRoutes.State state, ShopTaskRoutes.Master m, Predicate<ShopTaskRoutes.Rec> p) {
        synchronized (state) {
            return (int) m.recs.stream().filter(p).count();
        }
    }

    /** The rows of one master matching p, grouped by the assignee's shop; as details (feedback) or userInfo. */
    private static List<Map<String, Object>> byShop(ShopTaskRoutes.State state, Request r,
                                                    Predicate<ShopTaskRoutes.Rec> p, boolean details) {
        ShopTaskRoutes.Master m = state.master(r.intOr("taskMasterId", -1));
        Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
        if (m == null) return new ArrayList<>();
        synchronized (state) {
            for (ShopTaskRoutes.Rec x : m.recs) {
                if (!p.test(x)) continue;
                Map<String, Object> shop = shops.computeIfAbsent(x.officeId, k -> {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("officeId", x.officeId);
                    d.put("officeName", x.officeName);
                    d.put("isExpand", false);
                    d.put("userInfo", new ArrayList<Map<String, Object>>());
                    d.put("details", new ArrayList<Map<String, Object>>());
                    return d;
                });
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", details ? String.valueOf(x.id) : x.id);
                row.put("userId", x.userId);
                row.put("userName", x.userName);
                row.put("taskMasterId", m.id);
                row.put("taskType", m.taskType);
                row.put("feedbackType", Integer.parseInt(m.feedbackType));
                if (details) {
                    row.put("officeId", x.officeId);
                    row.put("content", x.captions);
                    row.put("createTime", x.feedbackTime);
                }
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> list = (List<Map<String, Object>>) shop.get(details ? "details" : "userInfo");
                list.add(row);
            }
        }
        return new ArrayList<>(shops.values());
    }

    /** A date the app sends as yyyy-MM-dd, yyyy.MM.dd or yyyy/MM/dd; null when absent or unreadable. */
    private static LocalDate date(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        try {
            return LocalDate.parse(s.trim().substring(0, 10).replace('.', '-').replace('/', '-'));
        } catch (DateTimeParseException | IndexOutOfBoundsException e) {
            return null;
        }
    }
}
