package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数智汇's backend (the old API, absolute URLs at each call site, e.g. …/ypw/…, …:9011/upload/img):
 * answers {resultState: "1" ok / "0" refused, msg, data}. The caller is known by the `token` header
 * (the app's "cookie" preference), as the seeded users in data.json "shuzhihui" hold it.
 */
class ShuzhiApi {

    private final BackendServer server;
    /** token → user */
    final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** account → user */
    final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** phone → SMS code sent and not yet used */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** id of the next registered user */
    private final AtomicInteger nextId = new AtomicInteger(30001);
    /** stored name → uploaded file */
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    /** 职位（JobBean 的字段）与企业（CompanyBean 的字段）：求职端与企业端共用 */
    final List<JsonObject> positions = new ArrayList<>();
    final List<JsonObject> companies = new ArrayList<>();
    /** 消息（求职端与企业端共用）：userId、id、type、isRead、title、intro、details、createTime、fkId */
    final List<JsonObject> messages = new ArrayList<>();

    /** the résumé fields a worker's record holds (bean UserInfoObj) */
    private static final String[] RESUME = {"headImg", "userName", "sex", "age", "state", "idCardNo", "idAddressCity",
            "idAddressDetails", "nowAddressCity", "nowAddressDetails", "jobDirection", "ageLimit", "pay", "healths",
            "certificates", "linkPhone", "jobType", "jobPostType", "selfEvaluation", "education", "nationality"};

    ShuzhiApi(BackendServer server) {
        this.server = server;
        JsonObject data = server.data.getAsJsonObject("shuzhihui");
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("token").getAsString(), user.getAsJsonObject());
            accounts.put(user.getAsJsonObject().get("account").getAsString(), user.getAsJsonObject());
        }
        for (JsonElement item : data.getAsJsonArray("feedback")) {
            feedback.add(item.getAsJsonObject());
        }
        for (JsonElement item : data.getAsJsonArray("positions")) {
            positions.add(item.getAsJsonObject());
        }
        for (JsonElement item : data.getAsJsonArray("companies")) {
            companies.add(item.getAsJsonObject());
        }
    }

    void register() {
        // 登录：账号密码，答回会话（token 即 app 的 cookie，之后作 token 请求头）
        server.route("POST", "/ypw/userApi/login.app", call -> {
            String account = call.param("account");
            String password = call.param("password");
            if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
                return result("0", "请输入账号和密码", null);
            }
            JsonObject user = accounts.get(account);
            if (user == null) {
                return result("0", "该账号未注册", null);
            }
            if (!password.equals(user.get("password").getAsString())) {
                return result("0", "账号或密码错误", null);
            }
            return result("1", "登录成功", session(user));
        });
        // 注册验证码（短信发送是替身：验证码写入服务端日志）
        server.route("POST", "/ypw/userApi/sendCode.app", call -> {
            String phone = call.param("account");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return result("0", "请输入正确的手机号", null);
            }
            String code = String.format("%06d", random.nextInt(1_000_000));
            smsCodes.put(phone, code);
            BackendServer.LOG.info("SMS to " + phone + ": 验证码 " + code);
            return result("1", "验证码已发送", null);
        });
        // 注册：手机号、验证码、密码、身份（worker/company，公司带公司名、联系人、联系电话），答回会话
        server.route("POST", "/ypw/userApi/register.app", call -> {
            String account = call.param("account");
            String password = call.param("password");
            String userType = call.param("userType");
            if (account == null || account.isEmpty() || password == null || password.isEmpty()
                    || !("worker".equals(userType) || "company".equals(userType))) {
                return result("0", "请完善注册信息", null);
            }
            if (accounts.containsKey(account)) {
                return result("0", "该手机号已注册", null);
            }
            String code = call.param("code");
            if (code == null || !code.equals(smsCodes.get(account))) {
                return result("0", "验证码错误", null);
            }
            smsCodes.remove(account);
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(nextId.getAndIncrement()));
            user.addProperty("account", account);
            user.addProperty("password", password);
            user.addProperty("userType", userType);
            user.addProperty("inviteCode", Integer.toString(account.hashCode() & 0xfffff, 36).toUpperCase());
            user.addProperty("isVip", "0");
            user.addProperty("isGetHongbao", "0");
            if ("company".equals(userType)) {
                user.addProperty("companyName", call.param("companyName") == null ? "" : call.param("companyName"));
                user.addProperty("linkman", call.param("linkman") == null ? "" : call.param("linkman"));
                user.addProperty("contactPhone", call.param("contactPhone") == null ? "" : call.param("contactPhone"));
                user.addProperty("auditState", "0");
                user.addProperty("companyId", "C" + user.get("id").getAsString());
            }
            accounts.put(account, user);
            return result("1", "注册成功", session(user));
        });
        // 个人信息完善（资料向导每步、编辑简历）：存下所传的字段；调用处的前缀有 /ypw 也有 /app
        for (String prefix : new String[]{"/ypw", "/app"}) {
            server.route("POST", prefix + "/userApi/changeWorkerUserInfo.app", call -> {
                JsonObject user = users.get(call.header("token"));
                if (user == null) {
                    return result("0", "请先登录", null);
                }
                for (Map.Entry<String, String> param : call.params.entrySet()) {
                    if (!param.getKey().equals("userId")) {
                        user.addProperty(param.getKey(), param.getValue());
                    }
                }
                return result("1", "保存成功", null);
            });
            // 头像：存下上传所得的文件名，答回它
            server.route("POST", prefix + "/userApi/updateUserHeadImg.app", call -> {
                JsonObject user = users.get(call.header("token"));
                String headImg = call.param("headImg");
                if (user == null) {
                    return result("0", "请先登录", null);
                }
                if (headImg == null || !images.containsKey(headImg)) {
                    return result("0", "请先上传头像", null);
                }
                user.addProperty("headImg", headImg);
                return result("1", "修改成功", headImg);
            });
            // 简历：账号及已填的简历字段
            server.route("POST", prefix + "/resumeApi/findUserResume.app", call -> {
                JsonObject user = users.get(call.header("token"));
                if (user == null) {
                    return result("0", "请先登录", null);
                }
                JsonObject resume = new JsonObject();
                for (String key : RESUME) {
                    if (user.has(key)) {
                        resume.add(key, user.get(key));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("account", user.get("account"));
                data.add("userResume", resume);
                return result("1", "成功", data);
            });
        }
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

    /** A new token for the user, and what the app keeps of him after login. */
    private JsonObject session(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        users.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        for (String key : new String[]{"id", "account", "userType", "inviteCode", "isVip", "isGetHongbao",
                "companyName", "auditState", "companyId"}) {
            if (user.has(key)) {
                data.add(key, user.get(key));
            }
        }
        return data;
    }

    /** the signed-in user of the call (its `token` header), or null */
    JsonObject user(BackendServer.Call call) {
        String token = call.header("token");
        return token == null ? null : users.get(token);
    }

    static Map<String, Object> result(String state, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("resultState", state);
        map.put("msg", msg);
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }
}
