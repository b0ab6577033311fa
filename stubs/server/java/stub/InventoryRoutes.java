// Stand-in API server, part: stock, transfer requests between shops and procurement.
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class InventoryRoutes {
    static final String GROUP = "VEHICLE_STORAGE_TRANSITION";

    static void register(ApiServer s) {
        // action: query = the user's own shop, transfer = the other shops, withTheCar = cars of any shop matching order orderId
        s.route("GET", "api.dealer.example/employee/storage", req -> {
            String action = req.param("action");
            long shopId = req.user.getLongValue("shopId");
            JSONObject order = null;
            if (action.equals("withTheCar")) order = s.find("orders", Long.parseLong(req.param("orderId")));
            else if (!action.equals("query") && !action.equals("transfer")) throw new ApiServer.ApiError(400, "未知的action");
            String keyword = req.params.getOrDefault("productName", "");
            String brandId = req.params.getOrDefault("brandId", "");
            String colorId = req.params.getOrDefault("carColorId", "");
            Set<Long> areas = related(s, req.params.getOrDefault("areaId", ""));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : s.list("stock")) {
                if (!"IN_STOCK".equals(v.getString("status"))) continue;
                if (action.equals("query") && v.getLongValue("shopId") != shopId) continue;
                if (action.equals("transfer") && v.getLongValue("shopId") == shopId) continue;
                JSONObject row = row(s, v, req.user);
                if (order != null && (order.getLongValue("carId") != v.getLongValue("carId")
                        || !eq(order.getString("waiSe"), row.getString("vehicleExterior"))
                        || !eq(order.getString("neiSe"), row.getString("vehicleInterior")))) continue;
                if (!row.getString("brandName").concat(" " + row.getString("seriesName") + " " + row.getString("productName")).contains(keyword)) continue;
                if (!brandId.isEmpty() && !brandId.equals(row.getString("brandId"))) continue;
                if (!colorId.isEmpty() && !colorId.equals(v.getString("colorId"))) continue;
                if (areas != null && !areas.contains(s.find("shops", v.getLongValue("shopId")).getLongValue("areaId"))) continue;
                rows.add(row);
            }
            return ApiServer.page(rows, req);
        });
        s.route("POST", "api.dealer.example/storageRequest", req -> {
            JSONObject v = s.find("stock", Long.parseLong(req.param("vehicleId")));
            long from = Long.parseLong(req.param("fromShopId"));
            long to = req.user.getLongValue("shopId");
            String orderId = req.params.getOrDefault("orderId", "");
            if (v.getLongValue("shopId") != from || from == to) throw new ApiServer.ApiError(400, "车辆不在该门店");
            for (JSONObject t : s.list("transfers")) {
                if (!"PENDING".equals(t.getString("status"))) continue;
                if (!orderId.isEmpty() && orderId.equals(t.getString("orderId"))) throw new ApiServer.ApiError(10081, "该订单已提出过调库申请");
                if (t.getLongValue("vehicleId") == v.getLongValue("id")) throw new ApiServer.ApiError(10083, "该车辆已提出过调库申请");
            }
            JSONObject t = new JSONObject(true);
            t.put("vehicleId", v.getLongValue("id"));
            t.put("fromShopId", from);
            t.put("toShopId", to);
            t.put("userId", req.user.getLongValue("id"));
            t.put("orderId", orderId.isEmpty() ? null : Long.parseLong(orderId));
            t.put("comment", req.param("comment"));
            t.put("status", "PENDING");
            t.put("auditTimes", 0);
            t.put("createAt", ApiServer.now());
            s.insert("transfers", t);
            // Both shops audit: the auditors of the source shop and of the requesting shop are told.
            for (JSONObject e : s.list("employees")) {
                if ((e.getLongValue("shopId") == from || e.getLongValue("shopId") == to) && e.getJSONArray("permissions").contains("storage.audit")) {
                    MessageRoutes.notify(s, e.getLongValue("id"), GROUP, "VEHICLE_STORAGE_TRANSITION_REQUEST", t.getLongValue("id"),
                            req.user.getString("userName") + "申请调配车辆" + v.getString("vin"));
                }
            }
            return t.getLongValue("id");
        });
        s.route("GET", "api.dealer.example/storageRequest/detail/{}", req -> detail(s, s.find("transfers", req.var(0))));
        s.route("GET", "api.dealer.example/storageRequest/records", req -> {
            String status = req.params.getOrDefault("status", "");
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> transfers = s.list("transfers");
            for (int i = transfers.size() - 1; i >= 0; i--) {
                JSONObject t = transfers.get(i);
                if (t.getLongValue("userId") != req.user.getLongValue("id")) continue;
                if (!status.isEmpty() && !status.equals(status(t))) continue;
                JSONObject row = row(s, s.find("stock", t.getLongValue("vehicleId")), req.user);
                row.put("id", t.get("id"));
                row.put("status", status(t));
                rows.add(row);
            }
            return ApiServer.page(rows, req);
        });
        s.route("POST", "api.dealer.example/transitionApprovement/accept", req -> {
            JSONObject t = decidable(s, req);
            // The requesting shop agrees first (auditTimes 1, still pending); the source shop's agreement moves the car.
            if (req.user.getLongValue("shopId") == t.getLongValue("toShopId")) {
                if (t.getIntValue("auditTimes") > 0) throw new ApiServer.ApiError(400, "本店已同意");
                t.put("auditTimes", 1);
                return t.getLongValue("id");
            }
            t.put("status", "ACCEPTED");
            s.find("stock", t.getLongValue("vehicleId")).put("shopId", t.getLongValue("toShopId"));
            MessageRoutes.notify(s, t.getLongValue("userId"), GROUP, "VEHICLE_STORAGE_TRANSITION_REQUEST_APPROVED", t.getLongValue("id"), "你的调配申请已通过");
            return t.getLongValue("id");
        });
        s.route("POST", "api.dealer.example/transitionApprovement/reject", req -> {
            String reason = req.params.getOrDefault("comment", "").trim();
            if (reason.isEmpty()) throw new ApiServer.ApiError(400, "拒绝理由不能为空");
            JSONObject t = decidable(s, req);
            t.put("status", "REJECTED");
            t.put("reason", reason);
            MessageRoutes.notify(s, t.getLongValue("userId"), GROUP, "VEHICLE_STORAGE_TRANSITION_REQUEST_REJECTED", t.getLongValue("id"), "你的调配申请被拒绝：" + reason);
            return t.getLongValue("id");
        });
    }

    /** A pending request that the user may decide: an employee of the source or the requesting shop with storage.audit. */
    static JSONObject decidable(ApiServer s, ApiServer.Req req) {
        JSONObject t = s.find("transfers", Long.parseLong(req.param("reqId")));
        long shop = req.user.getLongValue("shopId");
        if (shop != t.getLongValue("fromShopId") && shop != t.getLongValue("toShopId") || !req.user.getJSONArray("permissions").contains("storage.audit")) {
            throw new ApiServer.ApiError(403, "无权审核该调配申请");
        }
        if (!"PENDING".equals(t.getString("status"))) throw new ApiServer.ApiError(400, "该申请已处理");
        return t;
    }

    /** The app's words for a request's status: INIT waits, COMPLETE is accepted (the car has moved), REJECTED. */
    static String status(JSONObject t) {
        switch (t.getString("status")) {
            case "PENDING": return "INIT";
            case "ACCEPTED": return "COMPLETE";
            default: return t.getString("status");
        }
    }

    /** A stock vehicle as the app's Inventory; transfer = the user's shop has asked for it and waits. */
    static JSONObject row(ApiServer s, JSONObject v, JSONObject user) {
        JSONObject car = BrandRoutes.car(s, v.getLongValue("carId"));
        JSONObject series = s.find("series", car.getLongValue("seriesId"));
        JSONObject brand = s.find("brands", series.getLongValue("brandId"));
        JSONObject row = new JSONObject(true);
        row.put("vehicleId", v.get("id"));
        row.put("shopId", v.get("shopId"));
        row.put("shopName", s.find("shops", v.getLongValue("shopId")).getString("name"));
        row.put("brandId", brand.getString("id"));
        row.put("brandName", car.getString("brandName"));
        row.put("brandImg", brand.getString("logo"));
        row.put("seriesName", car.getString("seriesName"));
        row.put("productName", car.getString("name"));
        row.put("vin", v.getString("vin"));
        for (Object c : car.getJSONArray("colors")) {
            JSONObject color = (JSONObject) c;
            if (color.getLongValue("id") == v.getLongValue("colorId")) {
                row.put("vehicleExterior", color.getString("waiSe"));
                row.put("vehicleInterior", color.getString("neiSe"));
            }
        }
        boolean asked = false;
        for (JSONObject t : s.list("transfers")) {
            asked |= "PENDING".equals(t.getString("status")) && t.getLongValue("vehicleId") == v.getLongValue("id")
                    && t.getLongValue("toShopId") == user.getLongValue("shopId");
        }
        row.put("transfer", asked);
        row.put("isTransfer", asked);
        return row;
    }

    static JSONObject detail(ApiServer s, JSONObject t) {
        JSONObject v = s.find("stock", t.getLongValue("vehicleId"));
        JSONObject row = row(s, v, new JSONObject());
        JSONObject d = new JSONObject(true);
        d.put("reqId", t.get("id"));
        d.put("status", status(t));
        d.put("auditTimes", "PENDING".equals(t.getString("status")) ? t.getIntValue("auditTimes") : 1);
        d.put("fromShopId", t.get("fromShopId"));
        d.put("toShopId", t.get("toShopId"));
        d.put("fromShopName", s.find("shops", t.getLongValue("fromShopId")).getString("name"));
        d.put("toShopName", s.find("shops", t.getLongValue("toShopId")).getString("name"));
        d.put("requestor", s.find("employees", t.getLongValue("userId")).getString("userName"));
        d.put("requestorComment", t.getString("comment"));
        d.put("processorComment", t.getString("reason"));
        String no = "";
        if (t.get("orderId") != null) {
            for (JSONObject o : s.list("orders")) {
                if (o.getLongValue("id") == t.getLongValue("orderId")) no = o.getString("no") == null ? t.getString("orderId") : o.getString("no");
            }
        }
        d.put("no", no);
        d.put("vehicleOrderId", t.get("orderId"));
        d.put("vehicleId", v.get("id"));
        d.put("carId", v.get("carId"));
        d.put("brandName", row.get("brandName"));
        d.put("seriesName", row.get("seriesName"));
        d.put("carName", row.get("productName"));
        d.put("waiSe", row.get("vehicleExterior"));
        d.put("neiSe", row.get("vehicleInterior"));
        d.put("vin", v.get("vin"));
        d.put("createAt", t.get("createAt"));
        return d;
    }

    static boolean eq(String wanted, String have) {
        return wanted == null || wanted.equals(have);
    }

    /** Ids of the area areaId, its ancestors and its descendants; null for no filter. */
    static Set<Long> related(ApiServer s, String areaId) {
        if (areaId.isEmpty()) return null;
        Set<Long> ids = new HashSet<>();
        walk(s.db.getJSONArray("areas"), Long.parseLong(areaId), new ArrayList<>(), false, ids);
        return ids;
    }

    private static void walk(JSONArray nodes, long id, List<Long> path, boolean inside, Set<Long> ids) {
        if (nodes == null) return;
        for (Object o : nodes) {
            JSONObject n = (JSONObject) o;
            long nid = n.getLongValue("id");
            boolean in = inside || nid == id;
            if (nid == id) ids.addAll(path);
            if (in) ids.add(nid);
            path.add(nid);
            walk(n.getJSONArray("children"), id, path, in, ids);
            path.remove(path.size() - 1);
        }
    }
}
