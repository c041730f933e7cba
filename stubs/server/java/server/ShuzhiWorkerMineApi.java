package server;

import static server.ShuzhiApi.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * 数智汇's backend, 求职端“我的”：简历、设置、钱包、关注、资产、身份证（旧接口形式：{resultState, msg, data}，见 ShuzhiApi）。
 * Also the 消息 and 已报名 tabs. Records of users (messages, experiences, wallet, assets, ID cards) carry their `userId`.
 */
class ShuzhiWorkerMineApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BackendServer server;
    private final ShuzhiApi shuzhi;
    private final JsonObject seed;
    private final List<JsonObject> messages;
    private final List<JsonObject> experiences = new ArrayList<>();
    private final List<JsonObject> wallet = new ArrayList<>();
    private final List<JsonObject> assets = new ArrayList<>();
    private final List<JsonObject> identifications = new ArrayList<>();
    /** each server's ID cards, which ShuzhiReaderApi stores into */
    static final Map<BackendServer, List<JsonObject>> IDENTIFICATIONS = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);

    ShuzhiWorkerMineApi(BackendServer server, ShuzhiApi shuzhi) {
        this.server = server;
        this.shuzhi = shuzhi;
        seed = server.data.getAsJsonObject("shuzhihui").getAsJsonObject("workerMine");
        messages = shuzhi.messages;
        load("messages", messages);
        load("experiences", experiences);
        load("wallet", wallet);
        load("assets", assets);
        load("identifications", identifications);
        IDENTIFICATIONS.put(server, identifications);
    }

    private void load(String key, List<JsonObject> into) {
        for (JsonElement item : seed.getAsJsonArray(key)) {
            into.add(item.getAsJsonObject().deepCopy());
        }
    }

    void register() {
        // 消息：列表（分页）、详情（看过即已读）、删除
        server.route("POST", "/ypw/messageApi/findListMessage.app", call -> withUser(call, user -> {
            JsonObject data = new JsonObject();
            data.add("listMap", page(mine(messages, user), call.param("pageIndex"), call.param("pageSize")));
            return result("1", "成功", data);
        }));
        server.route("POST", "/ypw/messageApi/findListMessageDetail.app", call -> withUser(call, user -> {
            JsonObject message = find(messages, user, call.param("messageId"));
            if (message == null) {
                return result("0", "消息不存在", null);
            }
            message.addProperty("isRead", "1");
            JsonObject data = new JsonObject();
            data.add("message", message);
            // 招聘消息（企业收到的报名）：报名还在时可看详情
            data.addProperty("isdetail", !"招聘".equals(message.get("type").getAsString()) || applied(message.get("fkId").getAsString()) ? "1" : "0");
            return result("1", "成功", data);
        }));
        server.route("POST", "/ypw/messageApi/deleteUserMessage.app", call -> withUser(call, user -> {
            JsonObject message = find(messages, user, call.param("messageId"));
            if (message == null) {
                return result("0", "消息不存在", null);
            }
            synchronized (messages) {
                messages.remove(message);
            }
            return result("1", "删除成功", null);
        }));
        // 已报名：用户报过名的职位（报名记在职位的 applies 上：userId、applyId、applyStatus）
        server.route("POST", "/ypw/applyApi/findApplyedList.app", call -> withUser(call, user -> {
            JsonArray list = new JsonArray();
            synchronized (shuzhi.positions) {
                for (JsonObject position : shuzhi.positions) {
                    JsonObject apply = applyOf(position, user);
                    if (apply != null) {
                        JsonObject job = position.deepCopy();
                        job.remove("applies");
                        job.remove("referrals");
                        job.add("applyId", apply.get("applyId"));
                        job.add("applyStatus", apply.get("applyStatus"));
                        list.add(job);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("listMap", page(list, call.param("pageIndex"), call.param("pageSize")));
            return result("1", "成功", data);
        }));
        // 工作状态：0 离职，1 在职
        server.route("POST", "/ypw/resumeApi/updateResumeState.app", call -> withUser(call, user -> {
            String state = call.param("state");
            if (!"0".equals(state) && !"1".equals(state)) {
                return result("0", "工作状态有误", null);
            }
            user.addProperty("state", state);
            return result("1", "修改成功", null);
        }));
        // 修改密码：原密码须对
        server.route("POST", "/ypw/userApi/updatePwd.app", call -> withUser(call, user -> {
            String nowPwd = call.param("nowPwd");
            if (!user.get("password").getAsString().equals(call.param("loginPwd"))) {
                return result("0", "原密码错误", null);
            }
            if (nowPwd == null || nowPwd.length() < 6 || nowPwd.length() > 12) {
                return result("0", "密码为6-12位", null);
            }
            user.addProperty("password", nowPwd);
            return result("1", "修改成功", null);
        }));
        // 工作经验：列表；保存（带 id 为修改），答回全部
        server.route("POST", "/ypw/workExperienceApi/findUserWorkExperience.app", call -> withUser(call, user ->
                result("1", "成功", mine(experiences, user))));
        server.route("POST", "/ypw/workExperienceApi/saveWorkExperience.app", call -> withUser(call, user -> {
            String[] keys = {"company", "position", "startTime", "endTime"};
            for (String key : keys) {
                if (call.param(key) == null || call.param(key).isEmpty()) {
                    return result("0", "请完善工作经验", null);
                }
            }
            String id = call.param("id");
            JsonObject experience = id == null || id.isEmpty() ? null : find(experiences, user, id);
            if (experience == null) {
                experience = record(user);
                experiences.add(experience);
            }
            for (String key : keys) {
                experience.addProperty(key, call.param(key));
            }
            return result("1", "保存成功", mine(experiences, user));
        }));
        // 联系我们、关于我们
        server.route("POST", "/ypw/contactUsApi/findContactUs.app", call ->
                result("1", "成功", page(seed.getAsJsonArray("contactUs"), call.param("pageIndex"), call.param("pageSize"))));
        server.route("POST", "/ypw/sysCodeApi/findAboutUS.app", call -> {
            JsonObject data = new JsonObject();
            data.add("codes", seed.get("aboutUs"));
            return result("1", "成功", data);
        });
        // 邀请：奖励（分享、推荐所得）、邀请人数、邀请码二维码图；分享文案
        server.route("POST", "/ypw/userApi/QRCode", call -> withUser(call, user -> {
            double amount = 0;
            for (JsonElement item : mine(wallet, user)) {
                int origin = item.getAsJsonObject().get("origin").getAsInt();
                if (origin == 2 || origin == 4) {
                    amount += item.getAsJsonObject().get("amount").getAsDouble();
                }
            }
            String code = user.get("inviteCode").getAsString();
            int count = 0;
            for (JsonObject other : shuzhi.accounts.values()) {
                if (other.has("inviteBy") && code.equals(other.get("inviteBy").getAsString())) {
                    count++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("shareAmount", String.valueOf(amount));
            data.addProperty("inviteCount", String.valueOf(count));
            data.addProperty("qrCode", "data:image/png;base64," + inviteImage(code));
            return result("1", "成功", data);
        }));
        server.route("POST", "/ypw/share/copyWriting", call -> result("1", "成功", seed.get("copyWriting")));
        // 关注的企业：用户 JSON 的 attention（企业 id，或企业本身）
        server.route("GET", "/ypw/user/attention", call -> withUser(call, user -> {
            JsonArray list = new JsonArray();
            if (user.has("attention")) {
                for (JsonElement item : user.getAsJsonArray("attention")) {
                    JsonObject company = item.isJsonObject() ? item.getAsJsonObject() : company(item.getAsString());
                    if (company != null) {
                        list.add(company);
                    }
                }
            }
            return pageResult(list, call);
        }));
        // 钱包（OkGo，token 作参数）：明细、可提现总额、提现（可提现的全部转为审核中）
        server.route("GET", "/app//v2/amount", call -> withUser(call, user -> {
            return pageResult(reversed(mine(wallet, user)), call);
        }));
        server.route("GET", "/app//v2/amount/total", call -> withUser(call, user -> result("1", "成功", withdrawable(user))));
        server.route("POST", "/app//v2/amount", call -> withUser(call, user -> {
            double sum = withdrawable(user);
            if (sum <= 0) {
                return result("0", "暂无可提现金额", null);
            }
            synchronized (wallet) {
                for (JsonObject item : wallet) {
                    if (owns(item, user) && item.get("state").getAsInt() == 9) {
                        item.addProperty("state", 2);
                    }
                }
                JsonObject cash = record(user);
                cash.addProperty("amount", -sum);
                cash.addProperty("origin", 5);
                cash.addProperty("state", 4);
                wallet.add(cash);
            }
            return result("1", "提现申请已提交", null);
        }));
        // 资产（员工）：列表、保存（带 id 为修改）、删除
        server.route("GET", "/ypw/assets", call -> withUser(call, user -> pageResult(mine(assets, user), call)));
        server.route("POST", "/ypw/assets", call -> withUser(call, user -> {
            String[] keys = {"assetsName", "usingPerson", "usingPhone", "price", "purchaseDate", "supplier", "supplierPhone"};
            for (String key : keys) {
                if (call.param(key) == null || call.param(key).isEmpty()) {
                    return result("0", "除备注外,其余为必填项", null);
                }
            }
            String id = call.param("id");
            JsonObject item = id == null ? null : find(assets, user, id);
            if (id != null && item == null) {
                return result("0", "资产不存在", null);
            }
            if (item == null) {
                item = record(user);
                item.addProperty("assetsCode", "ZC" + item.get("id").getAsString());
                assets.add(item);
            }
            for (String key : keys) {
                item.addProperty(key, call.param(key));
            }
            item.addProperty("remark", call.param("remark") == null ? "" : call.param("remark"));
            return result("1", "保存成功", item);
        }));
        server.route("DELETE", "/ypw/assets/{id}", call -> withUser(call, user -> {
            JsonObject item = find(assets, user, call.path.get("id"));
            if (item == null) {
                return result("0", "资产不存在", null);
            }
            synchronized (assets) {
                assets.remove(item);
            }
            return result("1", "删除成功", null);
        }));
        // 读取上传的身份证：自己上传的；公司主账号看其下员工上传的
        server.route("GET", "/ypw/identification", call -> withUser(call, user -> pageResult(mine(identifications, user), call)));
        server.route("GET", "/ypw/identification/super", call -> withUser(call, user -> {
            String account = user.get("account").getAsString();
            JsonArray list = new JsonArray();
            for (JsonObject worker : shuzhi.accounts.values()) {
                if (worker.has("relation") && account.equals(worker.getAsJsonObject("relation").get("superPhone").getAsString())) {
                    list.addAll(mine(identifications, worker));
                }
            }
            return pageResult(list, call);
        }));
    }

    private interface UserHandler {
        Object handle(JsonObject user);
    }

    /** The call's user, by the `token` header or (OkGo calls) the `token` parameter. */
    private Object withUser(BackendServer.Call call, UserHandler handler) {
        JsonObject user = shuzhi.user(call);
        if (user == null && call.param("token") != null) {
            user = shuzhi.users.get(call.param("token"));
        }
        return user == null ? result("0", "请先登录", null) : handler.handle(user);
    }

    private static boolean owns(JsonObject record, JsonObject user) {
        return record.get("userId").getAsString().equals(user.get("id").getAsString());
    }

    private static JsonArray mine(List<JsonObject> records, JsonObject user) {
        JsonArray list = new JsonArray();
        synchronized (records) {
            for (JsonObject record : records) {
                if (owns(record, user)) {
                    list.add(record);
                }
            }
        }
        return list;
    }

    private static JsonObject find(List<JsonObject> records, JsonObject user, String id) {
        synchronized (records) {
            for (JsonObject record : records) {
                if (owns(record, user) && record.get("id").getAsString().equals(id)) {
                    return record;
                }
            }
        }
        return null;
    }

    /** A new record of the user, with its id and time. */
    private JsonObject record(JsonObject user) {
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(nextId.getAndIncrement()));
        record.add("userId", user.get("id"));
        record.addProperty("createTime", ShuzhiStaffApi.now().format(TIME));
        return record;
    }

    private boolean applied(String applyId) {
        synchronized (shuzhi.positions) {
            for (JsonObject position : shuzhi.positions) {
                for (JsonElement apply : position.has("applies") ? position.getAsJsonArray("applies") : new JsonArray()) {
                    if (apply.getAsJsonObject().get("applyId").getAsString().equals(applyId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private JsonObject applyOf(JsonObject position, JsonObject user) {
        if (position.has("applies")) {
            for (JsonElement apply : position.getAsJsonArray("applies")) {
                if (owns(apply.getAsJsonObject(), user)) {
                    return apply.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject company(String id) {
        synchronized (shuzhi.companies) {
            for (JsonObject company : shuzhi.companies) {
                if (company.get("id").getAsString().equals(id)) {
                    return company;
                }
            }
        }
        return null;
    }

    private double withdrawable(JsonObject user) {
        double sum = 0;
        for (JsonElement item : mine(wallet, user)) {
            if (item.getAsJsonObject().get("state").getAsInt() == 9) {
                sum += item.getAsJsonObject().get("amount").getAsDouble();
            }
        }
        return sum;
    }

    /** Page `pageIndex`/`pageNum` (from 1) of `pageSize` items. */
    private static JsonArray page(JsonArray all, String pageIndex, String pageSize) {
        int size = pageSize == null ? 20 : Integer.parseInt(pageSize);
        int from = ((pageIndex == null ? 1 : Integer.parseInt(pageIndex)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** BasePageBean: {list} */
    private static Map<String, Object> pageResult(JsonArray all, BackendServer.Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page(all, call.param("pageNum"), call.param("pageSize")));
        return result("1", "成功", data);
    }

    private static JsonArray reversed(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.get(i));
        }
        return out;
    }

    /** The invitation picture (PNG, base64): a pattern of the invite code's bits, black on white. */
    private static String inviteImage(String code) {
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 160);
        g.setColor(Color.BLACK);
        long bits = code.hashCode() * 0x9E3779B97F4A7C15L;
        for (int i = 0; i < 64; i++) {
            if ((bits >>> i & 1) == 1) {
                g.fillRect(16 + i % 8 * 16, 16 + i / 8 * 16, 16, 16);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
