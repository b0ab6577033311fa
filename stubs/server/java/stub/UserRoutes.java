// Stand-in API server, part: login, the employee, the home screen and the settings.
package stub;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;

class UserRoutes {
    /** Order states from the approval on: these count as sales. */
    static final List<String> SOLD = java.util.Arrays.asList("DAI_PEI_CHE", "DAI_JIAO_CHE", "YI_WAN_CHENG");

    static void register(ApiServer s) {
        s.route("POST", "api.example/authenticate", req -> {
            JSONObject token = new JSONObject();
            token.put("token", s.login(req.param("username"), req.param("password")));
            return token;
        });
        s.route("GET", "api.example/employee/me", req -> userInfo(s, req.user));
        s.route("GET", "api.example/index", req -> userInfo(s, req.user));
        s.route("GET", "api.example/systemSetting", req -> s.list("settings"));
        // The employee's QR code: a link that makes the one who scans it a customer introduced by the employee.
        s.route("GET", "app.example/code", req -> {
            BitMatrix matrix = new QRCodeWriter().encode("http://app.example/register?introducer=" + req.user.get("id"),
                    BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return image(png.toByteArray());
        });
        s.route("GET", "api.example/uploads/{}", req -> image(Files.readAllBytes(new File("target/uploads", req.vars.get(0)).toPath())));
        s.route("POST", "api.example/employee/avatar", req -> {
            String url = s.store(req, "avatarFile");
            req.user.put("avatar", url);
            return url;
        });
        s.route("POST", "api.example/employee/me/password", req -> {
            if (!req.param("oldPassword").equals(req.user.getString("password"))) throw new ApiServer.ApiError(1002, "当前密码错误");
            req.user.put("password", req.param("newPassword"));
            return "修改成功";
        });
        // The employee's distributors, each with the customers it introduced.
        s.route("GET", "api.example/employee/myDistribution", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject d : s.list("distributors")) {
                if (d.getLongValue("employeeId") != req.user.getLongValue("id")) continue;
                JSONObject row = new JSONObject(true);
                row.put("userId", d.get("id"));
                for (String key : new String[]{"userName", "avatar", "mobile"}) row.put(key, d.get(key));
                int count = 0;
                for (JSONObject c : s.list("customers")) {
                    if (String.valueOf(d.get("id")).equals(String.valueOf(c.get("introducer")))) count++;
                }
                row.put("customerCount", count);
                out.add(row);
            }
            return out;
        });
        s.route("GET", "api.example/point_histories", req -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : s.list("pointHistories")) {
                if (p.getLongValue("userId") != req.user.getLongValue("id")) continue;
                JSONObject row = new JSONObject(true);
                row.put("createAt", p.getString("createAt").replace('T', ' ').substring(0, 16));
                int point = p.getIntValue("point");
                row.put("point", (point > 0 ? "+" : "") + point);
                row.put("description", p.get("description"));
                rows.add(row);
            }
            rows.sort((a, b) -> b.getString("createAt").compareTo(a.getString("createAt")));
            return ApiServer.page(rows, req);
        });
        // This month: sales, royalty (null without a policy), goal and the orders.
        s.route("GET", "api.example/employee/performance", req -> {
            String month = ApiServer.now().substring(0, 7);
            JSONObject r = new JSONObject(true);
            r.put("sale", sum(sold(s, req.user, month)));
            Double royalty = royalty(s, req.user, month);
            r.put("royalty", royalty == null ? null : String.valueOf(royalty));
            String goal = goal(s, req.user, month);
            r.put("goal", goal == null ? 0 : Double.parseDouble(goal));
            r.put("orders", orders(s, sold(s, req.user, month)));
            return r;
        });
        // Per month of the year, index 0 = January.
        s.route("GET", "api.example/employee/sale", req -> {
            List<JSONObject> months = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                JSONObject info = new JSONObject();
                info.put("orders", orders(s, sold(s, req.user, month(req, m))));
                months.add(info);
            }
            return months;
        });
        s.route("GET", "api.example/employee/goal", req -> {
            List<JSONObject> months = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                JSONObject goal = new JSONObject();
                goal.put("goal", goal(s, req.user, month(req, m)));
                goal.put("sale", sum(sold(s, req.user, month(req, m))));
                months.add(goal);
            }
            return months;
        });
        s.route("GET", "api.example/employee/royalty", req -> {
            List<Double> royalties = new ArrayList<>();
            double total = 0;
            boolean any = false;
            for (int m = 1; m <= 12; m++) {
                Double royalty = royalty(s, req.user, month(req, m));
                royalties.add(royalty);
                if (royalty != null) total += royalty;
                any |= royalty != null;
            }
            if (!any) throw new ApiServer.ApiError(1003, "该年度没有提成政策");
            JSONObject r = new JSONObject(true);
            r.put("sale", sum(sold(s, req.user, req.param("year"))));
            r.put("royalty", total);
            r.put("royalties", royalties);
            return r;
        });
    }

    static String month(ApiServer.Req req, int m) {
        return req.param("year") + (m < 10 ? "-0" : "-") + m;
    }

    /** The employee's sold orders whose createAt starts with the prefix (a year or a month). */
    static List<JSONObject> sold(ApiServer s, JSONObject e, String prefix) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : s.list("orders")) {
            if (o.getLongValue("userId") == e.getLongValue("id") && String.valueOf(o.get("createAt")).startsWith(prefix)
                    && SOLD.contains(o.getString("status"))) out.add(o);
        }
        return out;
    }

    static double sum(List<JSONObject> orders) {
        double sum = 0;
        for (JSONObject o : orders) sum += o.getDoubleValue("priceTicket");
        return sum;
    }

    /** Orders as the app's Performance rows. */
    static List<JSONObject> orders(ApiServer s, List<JSONObject> orders) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : orders) {
            JSONObject p = new JSONObject(true);
            if (o.get("carId") != null) {
                JSONObject car = BrandRoutes.car(s, o.getLongValue("carId"));
                p.put("brand", car.get("brandName"));
                p.put("series", car.get("seriesName"));
                p.put("car", car.get("name"));
                p.put("logo", s.find("brands", s.find("series", car.getLongValue("seriesId")).getLongValue("brandId")).get("logo"));
            }
            p.put("dateRealTranstion", o.getString("createAt").substring(0, 10));
            p.put("priceTicket", o.getDoubleValue("priceTicket"));
            out.add(p);
        }
        return out;
    }

    /** The month's goal of the employee as text, or null. */
    static String goal(ApiServer s, JSONObject e, String month) {
        for (JSONObject g : s.list("goals")) {
            if (g.getLongValue("userId") == e.getLongValue("id") && month.equals(g.getString("month"))) return g.getString("goal");
        }
        return null;
    }

    /** The month's royalty: the rate of the shop's policy for that month times the sales; null without a policy. */
    static Double royalty(ApiServer s, JSONObject e, String month) {
        for (JSONObject p : s.list("royaltyPolicies")) {
            if (p.getLongValue("shopId") == e.getLongValue("shopId") && month.equals(p.getString("month"))) {
                return Math.round(p.getDoubleValue("rate") * sum(sold(s, e, month)) * 100) / 100.0;
            }
        }
        return null;
    }

    static NanoHTTPD.Response image(byte[] bytes) {
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "image/png", new ByteArrayInputStream(bytes), bytes.length);
    }

    /** The employee as the app's UserInfo, with this month's figures and the point total computed from the state. */
    static JSONObject userInfo(ApiServer s, JSONObject e) {
        String month = ApiServer.now().substring(0, 7);
        JSONObject u = new JSONObject(true);
        u.put("userId", e.get("id"));
        for (String key : new String[]{"userName", "position", "avatar", "mobile", "shopId", "permissions"}) {
            u.put(key, e.get(key));
        }
        int point = 0;
        for (JSONObject p : s.list("pointHistories")) {
            if (p.getLongValue("userId") == e.getLongValue("id")) point += p.getIntValue("point");
        }
        u.put("point", point);
        u.put("shopName", s.find("shops", e.getLongValue("shopId")).getString("name"));
        List<JSONObject> sold = sold(s, e, month);
        u.put("monthSales", sum(sold));
        int customers = 0;
        for (JSONObject c : s.list("customers")) {
            if (c.getLongValue("userId") == e.getLongValue("id") && String.valueOf(c.get("createAt")).startsWith(month)) customers++;
        }
        u.put("newCustomerCount", customers);
        // The cars the employee sold this month: the orders that monthSales sums.
        u.put("newProductCount", sold.size());
        return u;
    }
}
