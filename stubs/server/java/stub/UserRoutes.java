// Stand-in API server, part: login, the employee, the home screen and the settings.
package stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class UserRoutes {
    static void register(ApiServer s) {
        s.route("POST", "api.example/authenticate", req -> {
            JSONObject token = new JSONObject();
            token.put("token", s.login(req.param("username"), req.param("password")));
            return token;
        });
        s.route("GET", "api.example/employee/me", req -> userInfo(s, req.user));
        s.route("GET", "api.example/index", req -> userInfo(s, req.user));
        s.route("GET", "api.example/systemSetting", req -> s.list("settings"));
    }

    /** The employee as the app's UserInfo, with this month's figures computed from the state. */
    static JSONObject userInfo(ApiServer s, JSONObject e) {
        String month = ApiServer.now().substring(0, 7);
        JSONObject u = new JSONObject(true);
        u.put("userId", e.get("id"));
        for (String key : new String[]{"userName", "position", "avatar", "mobile", "shopId", "permissions", "point"}) {
            u.put(key, e.get(key));
        }
        u.put("shopName", s.find("shops", e.getLongValue("shopId")).getString("name"));
        double sales = 0;
        for (JSONObject o : s.list("orders")) {
            if (o.getLongValue("userId") == e.getLongValue("id") && String.valueOf(o.get("createAt")).startsWith(month)
                    && o.getIntValue("status") >= 0 && !"DRAFT".equals(o.getString("state"))) {
                sales += o.getDoubleValue("priceTicket");
            }
        }
        u.put("monthSales", sales);
        int customers = 0;
        for (JSONObject c : s.list("customers")) {
            if (c.getLongValue("userId") == e.getLongValue("id") && String.valueOf(c.get("createAt")).startsWith(month)) customers++;
        }
        u.put("newCustomerCount", customers);
        List<JSONObject> newCars = new ArrayList<>();
        for (JSONObject car : s.list("stock")) {
            if (String.valueOf(car.get("createAt")).startsWith(month)) newCars.add(car);
        }
        u.put("newProductCount", newCars.size());
        return u;
    }
}
