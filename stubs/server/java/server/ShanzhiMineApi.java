package server;

import static server.BackendServer.reply;
import static server.ShanzhiApi.required;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** 闪职网's 我的 tab: profile, résumé, feedback, sharing, version. */
class ShanzhiMineApi {

    private final BackendServer server;
    private final ShanzhiApi api;
    /** file name → the bytes of an uploaded image */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    ShanzhiMineApi(BackendServer server, ShanzhiApi api) {
        this.server = server;
        this.api = api;
    }

    void register() {
        // 我的页面头部：姓名（个人信息、简历或账号上的）和简历头像
        api.route("GET", "/app/user/simple-info", call -> {
            JsonObject user = api.users.get(api.login(call));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("username", firstOf("username", user.get("info"), user.get("resume"), user));
            data.put("headImg", firstOf("headImg", user.get("resume")));
            return reply(0, "", data);
        });
        // 简历：未填写时 data 为空
        api.route("GET", "/app/resume", call -> {
            JsonObject resume = (JsonObject) api.users.get(api.login(call)).get("resume");
            if (resume == null) {
                return reply(0, "", null);
            }
            resume = resume.deepCopy();
            resume.addProperty("genderStr", resume.get("gender").getAsInt() == 0 ? "男" : "女");
            return reply(0, "", resume);
        });
        api.route("POST", "/app/resume", call -> {
            String phone = api.login(call);
            JsonObject resume = new JsonObject();
            for (String key : new String[]{"username", "contactPhone"}) {
                resume.addProperty(key, required(call, key));
            }
            for (String key : new String[]{"age", "gender", "jobIntention"}) {
                resume.addProperty(key, number(call, key));
            }
            for (String key : new String[]{"educationLevel", "headImg", "health", "homeAddress", "nation", "workExperience"}) {
                if (call.param(key) != null) {
                    resume.addProperty(key, call.param(key));
                }
            }
            for (String key : new String[]{"salaryMin", "salaryMax"}) {
                if (call.param(key) != null) {
                    resume.addProperty(key, number(call, key));
                }
            }
            api.users.get(phone).add("resume", resume);
            return reply(0, "保存成功", null);
        });
        // 上传图片：multipart 的 headImgFile，答复能取回它的地址
        api.route("POST", "/app/upload/image", call -> {
            api.login(call);
            byte[] file = call.files.get("headImgFile");
            if (file == null || file.length == 0) {
                throw new ShanzhiApi.Refusal(1, "请选择图片");
            }
            String name = UUID.randomUUID() + ".jpg";
            images.put(name, file);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("headImgFile", "http://" + call.header("Host") + "/app/upload/image/" + name);
            return reply(0, "上传成功", data);
        });
        api.route("GET", "/app/upload/image/{name}", call -> {
            byte[] file = images.get(call.path.get("name"));
            if (file == null) {
                throw new ShanzhiApi.Refusal(404, "图片不存在");
            }
            return file;
        });
        // 意见反馈：{content, feedbackType, images}
        api.route("POST", "/app/feedback", call -> {
            JsonObject user = api.users.get(api.login(call));
            JsonObject feedback = new JsonObject();
            feedback.addProperty("feedbackType", required(call, "feedbackType"));
            feedback.addProperty("content", required(call, "content"));
            String image = call.param("images");
            if (image != null && !image.isEmpty() && !images.containsKey(image.substring(image.lastIndexOf('/') + 1))) {
                throw new ShanzhiApi.Refusal(1, "图片不存在");
            }
            feedback.addProperty("images", image == null ? "" : image);
            if (!user.has("feedback")) {
                user.add("feedback", new JsonArray());
            }
            user.getAsJsonArray("feedback").add(feedback);
            BackendServer.LOG.info("意见反馈 from " + user.get("phone").getAsString() + ": " + feedback);
            return reply(0, "提交成功", null);
        });
        api.route("GET", "/app/config/share", call -> {
            api.login(call);
            return reply(0, "", api.config("share"));
        });
        api.route("GET", "/app/version", call -> reply(0, "", api.config("appVersion")));
    }

    /** The value of key in the first of these objects that has it, or null. */
    private static String firstOf(String key, JsonElement... objects) {
        for (JsonElement object : objects) {
            if (object != null && object.isJsonObject() && object.getAsJsonObject().has(key)) {
                return object.getAsJsonObject().get(key).getAsString();
            }
        }
        return null;
    }

    private static int number(BackendServer.Call call, String name) {
        try {
            return Integer.parseInt(required(call, name));
        } catch (NumberFormatException e) {
            throw new ShanzhiApi.Refusal(1, name + "格式不正确");
        }
    }
}
