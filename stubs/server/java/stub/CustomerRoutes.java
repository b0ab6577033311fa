// Stand-in API server, part: customers, the unassigned pool, follow-ups, tasks and visits.
package stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CustomerRoutes {
    static void register(ApiServer s) {
        s.route("GET", "api.dealer.example/customers/unassigned_count", req -> unassigned(s, req.user).size());
    }

    /** Customers of the user's shop that no salesperson has yet. */
    static List<JSONObject> unassigned(ApiServer s, JSONObject user) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : s.list("customers")) {
            if (c.get("userId") == null && c.getLongValue("shopId") == user.getLongValue("shopId")) rows.add(c);
        }
        return rows;
    }
}
