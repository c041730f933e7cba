package server;

import static server.BackendServer.reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 闪职网's backend (Constants.URL): sign-in here, the other areas in Shanzhi*Api beside it, which use
 * {@link #route}, {@link #login} and {@link Refusal}. Answers {code, msg, data}; 10003 log in again,
 * 10006 token expired.
 */
class ShanzhiApi {

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    /** phone → user */
    final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** phone → the last SMS code sent */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** token → session */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** accessToken → phone */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final long tokenTtlMillis;

    private static class Session {
        final String phone;
        final long expires;

        Session(String phone, long expires) {
            this.phone = phone;
            this.expires = expires;
        }
    }

    /** Thrown by a handler to answer with an error code. */
    static class Refusal extends RuntimeException {
        final Map<String, Object> reply;

        Refusal(int code, String msg) {
            super(msg);
            reply = reply(code, msg, null);
        }
    }

    ShanzhiApi(BackendServer server) {
        this.server = server;
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("phone").getAsString(), user.getAsJsonObject());
        }
        tokenTtlMillis = server.data.get("tokenTtlMinutes").getAsLong() * 60_000L;
    }

    void route(String method, String pattern, BackendServer.Handler handler) {
        server.route(method, pattern, call -> {
            try {
                return handler.handle(call);
            } catch (Refusal refusal) {
                return refusal.reply;
            }
        });
    }

    /** The phone of the caller's token: 10003 for a token the server doesn't hold, 10006 for an expired one. */
    String login(BackendServer.Call call) {
        Session session = sessions.get(call.header("token"));
        if (session == null) {
            throw new Refusal(10003, "登录已失效，请重新登录");
        }
        if (session.expires < System.currentTimeMillis()) {
            throw new Refusal(10006, "token已过期");
        }
        return session.phone;
    }

    private Map<String, Object> newSession(String phone) {
        String token = UUID.randomUUID().toString();
        String accessToken = UUID.randomUUID().toString();
        // -Dserver.tokenTtlMinutes (read at each sign-in) overrides data.json's tokenTtlMinutes
        long ttl = Long.getLong("server.tokenTtlMinutes", tokenTtlMillis / 60_000L) * 60_000L;
        sessions.put(token, new Session(phone, System.currentTimeMillis() + ttl));
        accessTokens.put(accessToken, phone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("accessToken", accessToken);
        return reply(0, "登录成功", data);
    }

    static String required(BackendServer.Call call, String name) {
        String value = call.param(name);
        if (value == null || value.isEmpty()) {
            throw new Refusal(1, "缺少参数" + name);
        }
        return value;
    }

    /** Checks and uses up the SMS code sent to phone. */
    private void checkSmsCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Refusal(1, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    void register() {
        route("POST", "/app/login/send-code", call -> {
            String phone = required(call, "phone");
            String code = String.format("%06d", random.nextInt(1_000_000));
            smsCodes.put(phone, code);
            // The code only goes to the "backend" log and no SMS is sent, unlike the app's
            // backend, which sends it to the phone. Read it from the log to sign in with
            // /app/login/code.
            BackendServer.LOG.info("SMS to " + phone + ": 验证码 " + code);
            return reply(0, "验证码已发送", null);
        });
        route("POST", "/app/login/code", call -> {
            String phone = required(call, "account");
            checkSmsCode(phone, call.param("msgCode"));
            users.computeIfAbsent(phone, p -> {
                JsonObject user = new JsonObject();
                user.addProperty("phone", p);
                return user;
            });
            return newSession(phone);
        });
        route("POST", "/app/login/password", call -> {
            String phone = required(call, "account");
            JsonObject user = users.get(phone);
            if (user == null || !user.has("password") || !user.get("password").getAsString().equalsIgnoreCase(call.param("password"))) {
                throw new Refusal(1, "账号或密码错误");
            }
            return newSession(phone);
        });
        route("POST", "/app/login/auto", call -> {
            String phone = accessTokens.get(call.header("accessToken"));
            if (phone == null) {
                throw new Refusal(10003, "登录已失效，请重新登录");
            }
            return newSession(phone);
        });
        // 设置密码：{msgCode, password, verifyPassword} as JSON; answers {code, message}
        route("PUT", "/app/user", call -> {
            String phone = login(call);
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                checkSmsCode(phone, call.param("msgCode"));
                if (call.param("password") == null || !call.param("password").equals(call.param("verifyPassword"))) {
                    throw new Refusal(1, "两次密码不一致");
                }
                users.get(phone).addProperty("password", call.param("password"));
                answer.put("code", 0);
                answer.put("message", "修改成功");
            } catch (Refusal refusal) {
                answer.put("code", refusal.reply.get("code"));
                answer.put("message", refusal.getMessage());
            }
            return answer;
        });
        // 个人信息：未填写时 data 为空
        route("GET", "/app/user/info", call -> reply(0, "", users.get(login(call)).get("info")));
        route("POST", "/app/user/info", call -> {
            JsonObject info = new JsonObject();
            for (String key : new String[]{"username", "contactPhone", "homeAddress", "nation"}) {
                info.addProperty(key, required(call, key));
            }
            info.addProperty("age", Integer.parseInt(required(call, "age")));
            info.addProperty("gender", Integer.parseInt(required(call, "gender")));
            users.get(login(call)).add("info", info);
            return reply(0, "保存成功", null);
        });
        route("GET", "/app/config/privacy", call -> reply(0, "", config("privacy")));
        route("GET", "/app/config/contact", call -> {
            login(call);
            return reply(0, "", config("contact"));
        });
    }

    /** One page of items as the list beans read it: {list, isLastPage}, by pageNum (from 1) and pageSize. */
    static Map<String, Object> page(BackendServer.Call call, java.util.List<?> items) {
        int pageNum = call.param("pageNum") == null ? 1 : Integer.parseInt(call.param("pageNum"));
        int pageSize = call.param("pageSize") == null ? 20 : Integer.parseInt(call.param("pageSize"));
        int from = Math.min(items.size(), (pageNum - 1) * pageSize);
        int to = Math.min(items.size(), from + pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", items.subList(from, to));
        page.put("isLastPage", to >= items.size());
        return page;
    }

    JsonObject config(String name) {
        return server.data.getAsJsonObject("config").getAsJsonObject(name);
    }
}
