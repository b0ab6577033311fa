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
    }

    static NanoHTTPD.Response image(byte[] bytes) {
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "image/png", new ByteArrayInputStream(bytes), bytes.length);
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
                    && SOLD.contains(o.getString("status"))) {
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
