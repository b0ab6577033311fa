// Stand-in API server, part: trainings, their exercises and answers, and announcements.
package stub;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

class TrainingRoutes {
    /** The training videos; served under /uploads/ so the player needs no token. */
    static final File VIDEOS = new File("stubs/server/videos");

    static void register(ApiServer s) {
        s.route("GET", "api.example/training/all", req -> ApiServer.page(newestFirst(s.list("trainings")), req));
        s.route("GET", "api.example/training/exercise", req -> {
            long trainingId = Long.parseLong(req.param("trainingId"));
            s.find("trainings", trainingId);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject q : s.list("questions")) {
                if (q.getLongValue("trainingId") == trainingId) rows.add(q);
            }
            return ApiServer.page(rows, req).get("rows");
        });
        s.route("POST", "api.example/training/save", req -> {
            long trainingId = Long.parseLong(req.param("trainingId"));
            int passRate = Integer.parseInt(req.param("passRate"));
            s.find("trainings", trainingId);
            if (passRate < 0 || passRate > 100) throw new ApiServer.ApiError(400, "正确率应在0到100之间");
            JSONObject answer = null;
            for (JSONObject a : s.list("answers")) {
                if (a.getLongValue("userId") == req.user.getLongValue("id") && a.getLongValue("trainingId") == trainingId) answer = a;
            }
            if (answer == null) {
                answer = new JSONObject(true);
                answer.put("userId", req.user.getLongValue("id"));
                answer.put("trainingId", trainingId);
                s.insert("answers", answer);
            }
            answer.put("passRate", passRate);
            answer.put("createAt", ApiServer.now());
            return "ok";
        });
        s.route("GET", "api.example/uploads/videos/{}", req -> {
            File f = new File(VIDEOS, req.vars.get(0));
            if (!f.isFile()) throw new ApiServer.ApiError(404, "没有这个视频", 404);
            byte[] bytes = Files.readAllBytes(f.toPath());
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "video/mp4", new java.io.ByteArrayInputStream(bytes), bytes.length);
        });
        s.route("GET", "api.dealer.example/announcement/page", req -> ApiServer.page(newestFirst(s.list("announcements")), req));
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("createAt")).reversed());
        return rows;
    }
}
