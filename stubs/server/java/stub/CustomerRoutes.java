// Stand-in API server, part: customers, the unassigned pool, follow-ups, tasks and visits, colleagues, hand-over and the address book.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class CustomerRoutes {
    static final String E = "api.dealer.example/employee/";

    static void register(ApiServer s) {
        s.route("GET", "api.dealer.example/customers/unassigned_count", req -> unassigned(s, req.user).size());
        s.route("GET", "api.dealer.example/customers/unassigned", req -> ApiServer.page(out(s, newestFirst(unassigned(s, req.user))), req));
        s.route("GET", E + "myCustomer", req -> {
            List<JSONObject> rows = new ArrayList<>();
            String level = req.params.get("purposeLevel"), key = req.params.get("inputSearch"), from = since(req.params.get("time"));
            for (JSONObject c : newestFirst(s.list("customers"))) {
                if (c.getLongValue("userId") != req.user.getLongValue("id")) continue;
                if (level != null && !level.equals(c.getString("purposeLevel"))) continue;
                if (from != null && c.getString("createAt").compareTo(from) < 0) continue;
                if (key != null && !c.getString("customerName").contains(key) && !c.getString("mobile").contains(key)) continue;
                rows.add(c);
            }
            return ApiServer.page(out(s, rows), req);
        });
        s.route("GET", E + "customerDetail", req -> out(s, s.find("customers", Long.parseLong(req.param("customerId")))));
        s.route("GET", "api.example/public/hasRegistered", req -> byMobile(s, req.param("mobile")) != null);
        s.route("POST", E + "createCustomer", req -> {
            JSONObject in = JSON.parseObject(req.body);
            if (byMobile(s, in.getString("mobile")) != null) throw new ApiServer.ApiError(10000, "该手机号码已经注册");
            JSONObject c = new JSONObject(true);
            for (String k : new String[]{"gender", "mobile", "identityNo", "age", "birthday", "obtainWay", "ownCar", "dateOfPurchase",
                    "areaId", "address", "qq", "wechat", "email", "purposeLevel", "introducer"}) c.put(k, in.get(k));
            c.put("customerName", in.getString("userName"));
            c.put("remark", in.getString("remarks"));
            String t = in.getString("receptionTime");
            c.put("receptionTime", t.contains("T") ? t : t + "T00:00:00");
            JSONArray products = new JSONArray();
            for (Object id : in.getJSONArray("productId")) {
                JSONObject car = BrandRoutes.car(s, ((Number) id).longValue()), p = new JSONObject(true);
                p.put("brandName", car.get("brandName"));
                p.put("seriesName", car.get("seriesName"));
                p.put("productName", car.get("name"));
                products.add(p);
            }
            c.put("purposeProductList", products);
            c.put("userId", req.user.get("id"));
            c.put("shopId", req.user.get("shopId"));
            c.put("createAt", ApiServer.now());
            return s.insert("customers", c).getLong("id");
        });
        s.route("POST", E + "updateCustomer", req -> {
            JSONObject c = s.find("customers", Long.parseLong(req.param("userId")));
            for (Map.Entry<String, String> e : req.params.entrySet()) {
                if (e.getKey().equals("userId")) continue;
                String k = e.getKey().equals("userName") ? "customerName" : e.getKey();
                c.put(k, k.equals("age") || k.equals("areaId") ? (Object) Integer.parseInt(e.getValue()) : e.getValue());
            }
            return "ok";
        });
        s.route("GET", E + "followup", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : newestFirst(s.list("followups"))) {
                if (f.getString("customerId").equals(req.param("customerId"))) rows.add(f);
            }
            return ApiServer.page(rows, req);
        });
        s.route("POST", E + "createFollowup", req -> {
            JSONObject c = s.find("customers", Long.parseLong(req.param("customerId"))), f = new JSONObject(true);
            f.put("customerId", c.get("id"));
            f.put("userId", req.user.get("id"));
            f.put("level", req.param("purposeLevel"));
            f.put("comment", req.param("comment"));
            f.put("createAt", ApiServer.now());
            c.put("purposeLevel", f.get("level"));
            c.put("comment", f.get("comment"));
            c.put("finallyCommunicate", f.get("createAt"));
            return s.insert("followups", f).getLong("id");
        });
        s.route("GET", E + "task", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : s.list("tasks")) {
                if (t.getString("customerId").equals(req.param("customerId"))) rows.add(t);
            }
            return rows;
        });
        s.route("POST", E + "createTask", req -> {
            JSONObject c = s.find("customers", Long.parseLong(req.param("customerId"))), t = new JSONObject(true);
            Calendar at = Calendar.getInstance();
            at.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(req.param("reminderTime")));
            t.put("customerId", c.get("id"));
            t.put("userId", req.user.get("id"));
            t.put("title", req.param("title"));
            t.put("comment", req.param("comment"));
            t.put("reminderTime", req.param("reminderTime").replace(' ', 'T'));
            t.put("week", at.get(Calendar.DAY_OF_WEEK) - 1);
            return s.insert("tasks", t).getLong("id");
        });
        s.route("GET", "api.dealer.example/customers/{}/consultations", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : s.list("consultations")) {
                if (v.getLongValue("customerId") != req.var(0)) continue;
                JSONObject car = BrandRoutes.car(s, v.getLongValue("carId")), o = new JSONObject(true);
                o.putAll(v);
                o.put("brandName", car.get("brandName"));
                o.put("seriesName", car.get("seriesName"));
                o.put("carName", car.get("name"));
                rows.add(o);
            }
            return rows;
        });
        s.route("GET", E + "sellers", req -> {
            TreeMap<String, JSONArray> byLetter = new TreeMap<>();
            for (JSONObject e : s.list("employees")) {
                if (e.getLongValue("shopId") != req.user.getLongValue("shopId")) continue;
                if (e.getLongValue("id") == req.user.getLongValue("id") && !"true".equals(req.param("showSelf"))) continue;
                JSONObject o = new JSONObject(true);
                o.put("employeeId", e.get("id"));
                o.put("employeeName", e.get("userName"));
                o.put("position", e.get("position"));
                o.put("shopName", s.find("shops", e.getLongValue("shopId")).get("name"));
                o.put("avatar", e.get("avatar"));
                byLetter.computeIfAbsent(e.getString("username").substring(0, 1).toUpperCase(), k -> new JSONArray()).add(o);
            }
            List<JSONObject> groups = new ArrayList<>();
            for (Map.Entry<String, JSONArray> g : byLetter.entrySet()) {
                JSONObject o = new JSONObject(true);
                o.put("code", g.getKey());
                o.put("employeeInfoOutputList", g.getValue());
                groups.add(o);
            }
            return groups;
        });
        s.route("POST", E + "transfer", req -> {
            JSONObject c = s.find("customers", Long.parseLong(req.param("customerId")));
            JSONObject to = s.find("employees", Long.parseLong(req.param("transferId")));
            if (req.param("action").equals("distribution")) {
                if (!req.user.getJSONArray("permissions").contains("customer.assign")) throw new ApiServer.ApiError(403, "没有分配权限");
                if (!unassigned(s, req.user).contains(c)) throw new ApiServer.ApiError(1003, "客户已分配");
            } else {
                if (c.getLongValue("userId") != req.user.getLongValue("id")) throw new ApiServer.ApiError(403, "不是你的客户");
                if (to.getLongValue("id") == req.user.getLongValue("id")) throw new ApiServer.ApiError(1002, "不能转交给自己");
            }
            c.put("userId", to.get("id"));
            MessageRoutes.notify(s, to.getLongValue("id"), "CUSTOMER_ASSIGNMENT", "CUSTOMER_ASSIGNED", c.getLongValue("id"),
                    "客户" + c.getString("customerName") + "已分配给你");
            return "ok";
        });
        s.route("GET", "api.example/employee/addressBook", req -> {
            Map<String, JSONArray> byDepartment = new LinkedHashMap<>();
            for (JSONObject e : s.list("employees")) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"userName", "position", "avatar", "mobile"}) o.put(k, e.get(k));
                byDepartment.computeIfAbsent(e.getString("department"), k -> new JSONArray()).add(o);
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, JSONArray> d : byDepartment.entrySet()) {
                JSONObject o = new JSONObject(true);
                o.put("department", d.getKey());
                o.put("sellerOutputList", d.getValue());
                rows.add(o);
            }
            return rows;
        });
    }

    /** Customers of the user's shop that no salesperson has yet. */
    static List<JSONObject> unassigned(ApiServer s, JSONObject user) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : s.list("customers")) {
            if (c.get("userId") == null && c.getLongValue("shopId") == user.getLongValue("shopId")) rows.add(c);
        }
        return rows;
    }

    static JSONObject byMobile(ApiServer s, String mobile) {
        for (JSONObject c : s.list("customers")) {
            if (mobile.equals(c.getString("mobile"))) return c;
        }
        return null;
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("createAt")).reversed());
        return rows;
    }

    /** Start of the day, week or month named by the time filter, as "yyyy-MM-dd'T'HH:mm:ss". */
    static String since(String time) {
        if (time == null) return null;
        Calendar c = Calendar.getInstance();
        if (time.equals("WEEK")) c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        if (time.equals("MONTH")) c.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + "T00:00:00";
    }

    static List<JSONObject> out(ApiServer s, List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : rows) out.add(out(s, c));
        return out;
    }

    /** A customer row as the app reads it: id as customerId, area names, the salesperson and the first car of interest. */
    static JSONObject out(ApiServer s, JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.putAll(c);
        o.put("customerId", c.get("id"));
        List<String> names = new ArrayList<>();
        areaPath(s.db.getJSONArray("areas"), c.getLongValue("areaId"), names);
        if (names.size() > 0) o.put("province", names.get(0));
        if (names.size() > 1) o.put("city", names.get(1));
        if (names.size() > 2) o.put("area", names.get(2));
        if (c.get("userId") != null) {
            o.put("followerId", c.get("userId"));
            o.put("followerName", s.find("employees", c.getLongValue("userId")).get("userName"));
        }
        JSONArray products = c.getJSONArray("purposeProductList");
        if (products != null && !products.isEmpty()) {
            JSONObject p = products.getJSONObject(0);
            o.put("brandName", p.get("brandName"));
            o.put("seriesName", p.get("seriesName"));
            o.put("carName", p.get("productName"));
        }
        return o;
    }

    /** The names from the province down to the area with this id; false if it is not in the tree. */
    static boolean areaPath(JSONArray tree, long id, List<String> names) {
        if (tree == null) return false;
        for (int i = 0; i < tree.size(); i++) {
            JSONObject a = tree.getJSONObject(i);
            names.add(a.getString("name"));
            if (a.getLongValue("id") == id || areaPath(a.getJSONArray("children"), id, names)) return true;
            names.remove(names.size() - 1);
        }
        return false;
    }
}
