// Stand-in API server, part: brands with their series and car models, and the area tree.
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

class BrandRoutes {
    static void register(ApiServer s) {
        s.route("GET", "api.dealer.example/brands", req -> groups(s));
        s.route("GET", "api.dealer.example/brands/series", req -> groups(s));
        s.route("GET", "api.dealer.example/brands/car", req -> {
            List<JSONObject> cars = new ArrayList<>();
            for (JSONObject car : s.list("cars")) {
                if (car.getString("seriesId").equals(req.param("seriesId"))) cars.add(car);
            }
            return cars;
        });
        s.route("GET", "api.dealer.example/area", req -> s.list("areas"));
    }

    /** The brands grouped by their initial: [{groupName, brandList: [{id, name, logo, carSeriesList: [{id, name}]}]}]. */
    static List<JSONObject> groups(ApiServer s) {
        TreeMap<String, JSONArray> byLetter = new TreeMap<>();
        for (JSONObject brand : s.list("brands")) {
            JSONObject b = new JSONObject(true);
            b.put("id", brand.get("id"));
            b.put("name", brand.get("name"));
            b.put("logo", brand.get("logo"));
            JSONArray series = new JSONArray();
            for (JSONObject one : s.list("series")) {
                if (one.getLongValue("brandId") == brand.getLongValue("id")) series.add(one);
            }
            b.put("carSeriesList", series);
            byLetter.computeIfAbsent(brand.getString("letter"), k -> new JSONArray()).add(b);
        }
        List<JSONObject> groups = new ArrayList<>();
        for (String letter : byLetter.keySet()) {
            JSONObject g = new JSONObject(true);
            g.put("groupName", letter);
            g.put("brandList", byLetter.get(letter));
            groups.add(g);
        }
        return groups;
    }

    /** The car model with its series and brand names, for rows that show a car. */
    static JSONObject car(ApiServer s, long carId) {
        JSONObject car = s.find("cars", carId);
        JSONObject series = s.find("series", car.getLongValue("seriesId"));
        JSONObject out = new JSONObject(true);
        out.putAll(car);
        out.put("seriesName", series.getString("name"));
        out.put("brandName", s.find("brands", series.getLongValue("brandId")).getString("name"));
        return out;
    }
}
