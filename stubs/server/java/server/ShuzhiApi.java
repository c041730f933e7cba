package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数智汇's backend (the old API, absolute URLs at each call site, e.g. …/ypw/…, …:9011/upload/img):
 * answers {resultState: "1" ok / "0" refused, msg, data}. The caller is known by the `token` header
 * (the app's "cookie" preference), as the seeded users in data.json "shuzhihui" hold it.
 */
class ShuzhiApi {

    private final BackendServer server;
    /** token → user */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** stored name → uploaded file */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();

    ShuzhiApi(BackendServer server) {
        this.server = server;
        JsonObject data = server.data.getAsJsonObject("shuzhihui");
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("token").getAsString(), user.getAsJsonObject());
        }
        for (JsonElement item : data.getAsJsonArray("feedback")) {
            feedback.add(item.getAsJsonObject());
        }
    }

    void register() {
        // 版本更新：最新版本
        server.route("GET", "/ypw/versionApi/findNewVersion.app", call ->
                result("1", "成功", server.data.getAsJsonObject("shuzhihui").getAsJsonObject("version")));
        // 图片上传：每个文件字段答回存下的文件名（同名多个文件用逗号连接），图片由 /images/{name} 取回
        server.route("POST", "/upload/img", call -> {
            if (call.files.isEmpty()) {
                return result("0", "请选择图片", null);
            }
            Map<String, String> names = new LinkedHashMap<>();
            List<String> keys = new ArrayList<>(call.files.keySet());
            keys.sort(null);
            for (String key : keys) {
                String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
                images.put(name, call.files.get(key));
                String field = key.contains("#") ? key.substring(0, key.indexOf('#')) : key;
                names.merge(field, name, (a, b) -> a + "," + b);
            }
            return result("1", "上传成功", names);
        });
        server.route("GET", "/images/{name}", call -> {
            byte[] image = images.get(call.path.get("name"));
            if (image == null) {
                throw new IllegalArgumentException("no image " + call.path.get("name"));
            }
            return image;
        });
        // 意见反馈（表单 POST）
        server.route("POST", "/ypw/feedbackApi/saveFeedback.app", call -> {
            String title = call.param("title");
            String content = call.param("content");
            if (title == null || title.isEmpty() || content == null || content.isEmpty()) {
                return result("0", "请填写完反馈信息", null);
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"userId", "title", "content", "userType", "imgPaths", "backType"}) {
                item.addProperty(key, call.param(key) == null ? "" : call.param(key));
            }
            synchronized (feedback) {
                feedback.add(item);
            }
            return result("1", "提交成功", null);
        });
        // 读身份证：绑定的公司主账号
        server.route("GET", "/ypw/relation", call -> {
            JsonObject user = users.get(call.header("token"));
            if (user == null) {
                return result("0", "请先登录", null);
            }
            JsonObject relation = user.has("relation") ? user.getAsJsonObject("relation") : new JsonObject();
            return result("1", "成功", relation);
        });
    }

    private static Map<String, Object> result(String state, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("resultState", state);
        map.put("msg", msg);
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }
}
