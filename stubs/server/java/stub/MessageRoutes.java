// Stand-in API server, part: system notices, the per-user messages with their read flags, and the KPI plans they point at.
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MessageRoutes {
    static final String[] GROUPS = {"BROADCAST_NOTICE", "CUSTOMER_ASSIGNMENT", "ORDER_AUDIT", "VEHICLE_PURCHASE",
            "VEHICLE_ACTIVITY", "VEHICLE_STORAGE_TRANSITION", "PERFORMANCE_PLAN"};

    static void register(ApiServer s) {
        s.route("GET", "api.dealer.example/messages/count", req -> counts(s, req.user));
        s.route("GET", "api.dealer.example/messages/count_all", req -> {
            int all = 0;
            for (int n : counts(s, req.user).values()) all += n;
            return all;
        });
        s.route("GET", "api.dealer.example/messages/notice/all", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject n : newestFirst(s.list("notices"))) {
                JSONObject row = new JSONObject(true);
                row.putAll(n);
                row.remove("readBy");
                row.put("read", readBy(n, req.user));
                rows.add(row);
            }
            return ApiServer.page(rows, req);
        });
        s.route("GET", "api.dealer.example/messages/notice/unread/{}", req -> {
            JSONObject n = s.find("notices", req.var(0));
            if (!readBy(n, req.user)) n.getJSONArray("readBy").add(req.user.getLong("id"));
            return "ok";
        });
        s.route("GET", "api.dealer.example/messages/markread/{}", req -> {
            mine(s, req).put("read", true);
            return "ok";
        });
        s.route("GET", "api.dealer.example/messages/unregister", req -> req.param("tagName") + " " + req.param("channelId"));
        s.route("GET", "api.dealer.example/messages/{}", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : newestFirst(s.list("messages"))) {
                if (m.getLongValue("userId") == req.user.getLongValue("id") && req.vars.get(0).equals(m.getString("group"))) {
                    rows.add(m);
                }
            }
            return ApiServer.page(rows, req);
        });
        s.route("DELETE", "api.dealer.example/messages/{}", req -> {
            s.delete("messages", mine(s, req).getLongValue("id"));
            return "ok";
        });
        s.route("GET", "api.example/kpi/{}", req -> s.find("kpis", req.var(0)));
    }

    /** Unread messages per group for the user; BROADCAST_NOTICE counts the unread notices. */
    static Map<String, Integer> counts(ApiServer s, JSONObject user) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String g : GROUPS) counts.put(g, 0);
        for (JSONObject n : s.list("notices")) {
            if (!readBy(n, user)) counts.merge("BROADCAST_NOTICE", 1, Integer::sum);
        }
        for (JSONObject m : s.list("messages")) {
            if (m.getLongValue("userId") == user.getLongValue("id") && !m.getBooleanValue("read")) {
                counts.merge(m.getString("group"), 1, Integer::sum);
            }
        }
        return counts;
    }

    /** Leaves a message for an employee, as the jobs that need someone's attention do. */
    static void notify(ApiServer s, long userId, String group, String type, long targetId, String comment) {
        JSONObject m = new JSONObject(true);
        m.put("userId", userId);
        m.put("group", group);
        m.put("type", type);
        m.put("targetId", targetId);
        m.put("comment", comment);
        m.put("createAt", ApiServer.now());
        m.put("read", false);
        s.insert("messages", m);
    }

    private static JSONObject mine(ApiServer s, ApiServer.Req req) {
        JSONObject m = s.find("messages", req.var(0));
        if (m.getLongValue("userId") != req.user.getLongValue("id")) throw new ApiServer.ApiError(403, "不是你的消息");
        return m;
    }

    private static boolean readBy(JSONObject notice, JSONObject user) {
        JSONArray readers = notice.getJSONArray("readBy");
        return readers.contains(user.getLong("id")) || readers.contains(user.getIntValue("id"));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("createAt")).reversed());
        return rows;
    }
}
