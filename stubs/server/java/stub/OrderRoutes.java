// Stand-in API server, part: car orders, their payment, pictures, services, approval, car matching and delivery.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

/**
 * An order moves DAI_BU_QUAN (draft: created, then payment, pictures) -> DAI_SHEN_HE (services given, under review)
 * -> DAI_PEI_CHE (approved) or YI_JU_JUE (refused, editable and resubmitted) -> DAI_JIAO_CHE (car matched)
 * -> YI_WAN_CHENG (delivered). "apply" is true while a transfer request for the order is PENDING.
 */
class OrderRoutes {
    static final List<String> EDITABLE = Arrays.asList("DAI_BU_QUAN", "YI_JU_JUE");
    static final String[] SERVICES = {"jiaoQiangXian", "cheSunXian", "diSanZeRenXian", "cheShangZuoWeiXian", "buJiMianPeiXian",
            "daoQiangXian", "boLiXian", "huaHenXian", "ziRanXian", "gouZhiShuiYuJi", "cheChuanShui", "shangPaiFeiYong"};
    static final String[] PAYMENT = {"priceFirst", "priceRetainage", "datePriceRetainage", "priceCash", "stageTime", "priceStage", "comment"};

    static void register(ApiServer s) {
        s.route("GET", "api.example/order", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : s.list("orders")) {
                if (o.getLongValue("userId") == req.user.getLongValue("id") && req.param("status").equals(o.getString("status"))) {
                    rows.add(o);
                }
            }
            rows.sort(Comparator.comparing((JSONObject o) -> o.getLongValue("id")).reversed());
            return ApiServer.page(rows, req);
        });
        s.route("GET", "api.example/order/fineServe", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject serve : s.list("fineServes")) {
                if (serve.getJSONArray("carIds").contains(Integer.parseInt(req.param("carId")))) rows.add(serve);
            }
            return rows;
        });
        s.route("GET", "api.example/order/{}", req -> detail(s, readable(s, req)));
        s.route("POST", "api.example/order", req -> {
            JSONObject o;
            if (req.params.containsKey("orderId")) {
                o = own(s, req, EDITABLE);
            } else {
                o = new JSONObject(true);
                o.put("status", "DAI_BU_QUAN");
                o.put("userId", req.user.get("id"));
                o.put("sellerName", req.user.get("userName"));
                o.put("shopId", req.user.get("shopId"));
                o.put("createAt", ApiServer.now());
                s.insert("orders", o);
                o.put("no", ApiServer.now().substring(0, 10).replace("-", "") + String.format("%04d", o.getLongValue("id")));
            }
            JSONObject customer = s.find("customers", Long.parseLong(req.param("buyerId")));
            o.put("buyerId", customer.get("id"));
            o.put("userName", req.param("buyerName"));
            o.put("userPhone", req.param("buyerPhone"));
            // The buyer's place, or else the shop's.
            JSONObject city = customer.get("city") != null ? customer : city(s, s.find("shops", o.getLongValue("shopId")).getLongValue("areaId"));
            o.put("province", city.get("province"));
            o.put("city", city.get("city"));
            JSONObject car = BrandRoutes.car(s, Long.parseLong(req.param("carId")));
            o.put("carId", car.get("id"));
            o.put("brand", car.get("brandName"));
            o.put("series", car.get("seriesName"));
            o.put("car", car.get("name"));
            o.put("recommendedPrice", String.format("%.2f", car.getDoubleValue("recommendedPrice")));
            o.put("waiSe", req.param("waiSe"));
            o.put("neiSe", req.param("neiSe"));
            o.remove("colorId");
            for (JSONObject c : car.getJSONArray("colors").toJavaList(JSONObject.class)) {
                if (c.get("waiSe").equals(o.get("waiSe")) && c.get("neiSe").equals(o.get("neiSe"))) o.put("colorId", c.get("id"));
            }
            if (o.get("colorId") == null) throw new ApiServer.ApiError(400, "该车型没有这个颜色");
            o.put("otherConfiguration", req.params.get("otherConfig"));
            o.put("priceTicket", Double.parseDouble(req.param("priceTicket")));
            o.put("priceTicketDx", req.param("priceTicketDx"));
            o.put("priceTicketNote", req.params.get("priceTicketNote"));
            o.put("invoiceType", req.param("invoiceType"));
            o.put("priceDeposit", Double.parseDouble(req.param("priceDeposit")));
            o.put("datePlanTranstion", date(req.param("datePlanTrade")));
            o.put("deliveryLocation", req.param("deliveryLocation"));
            JSONObject serve = s.find("fineServes", Long.parseLong(req.param("extraServeId")));
            o.put("extraServeId", serve.get("id"));
            o.put("serveName", serve.get("serveName"));
            o.put("price", serve.get("price"));
            o.put("priceFine", serve.get("price"));
            o.put("point", req.intParam("point", 0));
            return o.getLongValue("id");
        });
        s.route("POST", "api.example/order/{}/payment", req -> {
            JSONObject o = own(s, req, EDITABLE);
            String approach = req.param("approach");
            if (!Arrays.asList("ONCE", "BATCH", "MORTGAGE").contains(approach)) throw new ApiServer.ApiError(400, "付款方式不对");
            o.put("approach", approach);
            for (String key : PAYMENT) {
                String v = req.params.get(key);
                if (v == null) o.remove(key);
                else if (key.equals("comment")) o.put(key, v);
                else if (key.equals("datePriceRetainage")) o.put(key, date(v));
                else if (key.equals("stageTime")) o.put(key, Integer.parseInt(v));
                else o.put(key, Double.parseDouble(v));
            }
            return "ok";
        });
        s.route("POST", "api.example/order/{}/picture", req -> {
            JSONObject o = own(s, req, EDITABLE);
            List<String> delete = req.lists.getOrDefault("deletePics", new ArrayList<>());
            for (String kind : new String[]{"contract", "card", "other"}) {
                JSONArray pics = new JSONArray();
                for (Object p : o.getJSONArray(kind + "Pics") == null ? new JSONArray() : o.getJSONArray(kind + "Pics")) {
                    if (!delete.contains(((JSONObject) p).getString("name"))) pics.add(p);
                }
                pics.addAll(pictures(s, req, kind + "s"));
                o.put(kind + "Pics", pics);
            }
            return "ok";
        });
        s.route("POST", "api.example/order/{}/serve", req -> {
            JSONObject o = own(s, req, EDITABLE);
            if (o.get("approach") == null || o.get("contractPics") == null) throw new ApiServer.ApiError(400, "订单资料不全");
            JSONObject body = JSON.parseObject(req.body);
            if (!body.getBooleanValue("skip")) {
                double insurance = 0;
                for (int i = 0; i < SERVICES.length; i++) {
                    String v = body.getString(SERVICES[i]);
                    double amount = v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
                    o.put(SERVICES[i], amount);
                    if (i < 9) insurance += amount;
                }
                o.put("priceInsurance", insurance);
                o.put("pricePlate", o.getDoubleValue("shangPaiFeiYong"));
            }
            o.put("status", "DAI_SHEN_HE");
            o.remove("refuseReason");
            tell(s, o, "ORDER_AUDIT", "ORDER_AUDIT", o.getString("sellerName") + "的订单" + o.getString("no") + "待审核");
            return o.getString("no");
        });
        s.route("PUT", "api.example/order/{}/agree", req -> decide(s, req, "DAI_PEI_CHE", "ORDER_AUDIT_APPROVED", "审核通过"));
        s.route("PUT", "api.example/order/{}/refuse", req -> {
            if (req.params.getOrDefault("refuseReason", "").trim().isEmpty()) throw new ApiServer.ApiError(400, "拒绝理由不能为空");
            return decide(s, req, "YI_JU_JUE", "ORDER_AUDIT_REFUSE", "被拒绝：" + req.param("refuseReason"));
        });
        s.route("POST", "api.example/order/withTheCar", req -> {
            JSONObject o = own(s, req, Arrays.asList("DAI_PEI_CHE"));
            JSONObject vehicle = s.find("stock", Long.parseLong(req.param("vehicleId")));
            if (!"IN_STOCK".equals(vehicle.getString("status")) || vehicle.getLongValue("shopId") != o.getLongValue("shopId")
                    || vehicle.getLongValue("carId") != o.getLongValue("carId") || vehicle.getLongValue("colorId") != o.getLongValue("colorId")) {
                throw new ApiServer.ApiError(400, "该车辆不能配给这个订单");
            }
            vehicle.put("status", "SOLD");
            vehicle.put("orderId", o.get("id"));
            o.put("vehicleId", vehicle.get("id"));
            o.put("vin", vehicle.get("vin"));
            return move(s, o, "DAI_JIAO_CHE", "ORDER_PEI_CHE", "已配车，VIN " + vehicle.getString("vin"));
        });
        s.route("POST", "api.example/order/{}/complete", req -> {
            JSONObject o = own(s, req, Arrays.asList("DAI_JIAO_CHE"));
            List<JSONObject> decoration = pictures(s, req, "decorationImages");
            List<JSONObject> delivery = pictures(s, req, "orderImages");
            if (decoration.isEmpty() || delivery.isEmpty()) throw new ApiServer.ApiError(400, "交车资料不全");
            o.put("decorationPics", decoration);
            o.put("orderPics", delivery);
            String price = req.params.getOrDefault("priceServe", "");
            o.put("priceServe", price.isEmpty() ? 0 : Double.parseDouble(price));
            o.put("dateRealTranstion", ApiServer.now());
            return move(s, o, "YI_WAN_CHENG", "ORDER_JIAO_CHE", "已交车");
        });
        // The sales calculator: a page without login that reports its title to the app's "android" bridge.
        for (String[] page : new String[][]{{"", "销售计算器", "loan", "贷款计算"}, {"loan", "贷款计算", "", "全款计算"}}) {
            s.route("GET", "calculator.example/icar/" + page[0], req -> NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
                    "text/html;charset=UTF-8", "<html><head><meta charset='utf-8'><title>" + page[1] + "</title></head><body>"
                            + "车价 <input id='price' type='number'> 首付 <input id='rate' value='100'>% 应付 <b id='sum'></b>"
                            + " <a href='/icar/" + page[2] + "'>" + page[3] + "</a><script>window.android&&android.getTitle(document.title);"
                            + "document.oninput=function(){sum.textContent=(price.value*rate.value/100).toFixed(2)}</script></body></html>"));
        }
    }

    /** The order as CarOrderDetail, with "apply" from the transfer requests. */
    static JSONObject detail(ApiServer s, JSONObject o) {
        JSONObject d = new JSONObject(true);
        d.putAll(o);
        boolean apply = false;
        for (JSONObject t : s.list("transfers")) {
            apply |= String.valueOf(t.get("orderId")).equals(o.getString("id")) && "PENDING".equals(t.getString("status"));
        }
        d.put("apply", apply);
        return d;
    }

    /** The order of the path, if the user is its salesperson or may audit the orders of its shop. */
    static JSONObject readable(ApiServer s, ApiServer.Req req) {
        JSONObject o = s.find("orders", req.var(0));
        boolean auditor = req.user.getJSONArray("permissions").contains("order.audit") && o.getLongValue("shopId") == req.user.getLongValue("shopId");
        if (o.getLongValue("userId") != req.user.getLongValue("id") && !auditor) throw new ApiServer.ApiError(403, "不是你的订单");
        return o;
    }

    /** The order of the path, if it is the user's and in one of the states. */
    static JSONObject own(ApiServer s, ApiServer.Req req, List<String> states) {
        JSONObject o = s.find("orders", req.params.containsKey("orderId") ? Long.parseLong(req.param("orderId")) : req.var(0));
        if (o.getLongValue("userId") != req.user.getLongValue("id")) throw new ApiServer.ApiError(403, "不是你的订单");
        if (!states.contains(o.getString("status"))) throw new ApiServer.ApiError(400, "订单状态不允许这个操作");
        return o;
    }

    /** Approval or refusal by an auditor of the order's shop, told to the salesperson. */
    static Object decide(ApiServer s, ApiServer.Req req, String state, String type, String comment) {
        JSONObject o = readable(s, req);
        if (!req.user.getJSONArray("permissions").contains("order.audit")) throw new ApiServer.ApiError(403, "没有审核权限");
        if (!"DAI_SHEN_HE".equals(o.getString("status"))) throw new ApiServer.ApiError(400, "订单不在审核中");
        if (state.equals("YI_JU_JUE")) o.put("refuseReason", req.param("refuseReason"));
        o.put("status", state);
        MessageRoutes.notify(s, o.getLongValue("userId"), "ORDER_AUDIT", type, o.getLongValue("id"), "订单" + o.getString("no") + comment);
        return "ok";
    }

    /** Moves the order on and leaves a VEHICLE_ACTIVITY message for the auditors of its shop. */
    static Object move(ApiServer s, JSONObject o, String state, String type, String comment) {
        o.put("status", state);
        tell(s, o, "VEHICLE_ACTIVITY", type, "订单" + o.getString("no") + comment);
        return "ok";
    }

    /** A message about the order for each employee of its shop with the "order.audit" permission. */
    static void tell(ApiServer s, JSONObject o, String group, String type, String comment) {
        for (JSONObject e : s.list("employees")) {
            if (e.getLongValue("shopId") == o.getLongValue("shopId") && e.getJSONArray("permissions").contains("order.audit")) {
                MessageRoutes.notify(s, e.getLongValue("id"), group, type, o.getLongValue("id"), comment);
            }
        }
    }

    /** The files of a part (NanoHTTPD names the file parts part, part1, part2... counting over the request) as [{name, url}]. */
    static List<JSONObject> pictures(ApiServer s, ApiServer.Req req, String part) throws Exception {
        List<String> keys = new ArrayList<>(req.files.keySet());
        keys.removeIf(key -> !key.matches(part + "\\d*"));
        keys.sort(Comparator.comparing((String k) -> k.length()).thenComparing(k -> k));
        List<JSONObject> pics = new ArrayList<>();
        for (String key : keys) {
            String url = s.store(req, key);
            JSONObject pic = new JSONObject(true);
            pic.put("name", url.substring(url.lastIndexOf('/') + 1));
            pic.put("url", url);
            pics.add(pic);
        }
        return pics;
    }

    /** {province, city} of a city id of the area tree. */
    static JSONObject city(ApiServer s, long cityId) {
        JSONObject place = new JSONObject();
        for (JSONObject province : s.list("areas")) {
            for (JSONObject c : province.getJSONArray("children").toJavaList(JSONObject.class)) {
                if (c.getLongValue("id") == cityId) place.fluentPut("province", province.get("name")).put("city", c.get("name"));
            }
        }
        return place;
    }

    /** A picked date "yyyy-MM-dd" in the server's date form. */
    static String date(String day) {
        return day.contains("T") ? day : day + "T00:00:00";
    }
}
