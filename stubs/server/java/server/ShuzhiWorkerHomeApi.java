package server;

import static server.ShuzhiApi.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数智汇's backend, 求职端首页、职位、企业（旧接口形式：{resultState, msg, data}，见 ShuzhiApi）。
 * A worker's own applications are kept on the position as `applies` ({applyId, userId, applyStatus}), the ones made
 * for others as `referrals` ({applyId, referrerId, userName, idCardNo, …}); followed companies are the ids in the
 * user's `attention`.
 */
class ShuzhiWorkerHomeApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BackendServer server;
    private final ShuzhiApi shuzhi;
    private final JsonObject seed;
    private final AtomicInteger nextApplyId = new AtomicInteger(5001);

    ShuzhiWorkerHomeApi(BackendServer server, ShuzhiApi shuzhi) {
        this.server = server;
        this.shuzhi = shuzhi;
        seed = server.data.getAsJsonObject("shuzhihui").getAsJsonObject("workerHome");
        // the seeded positions were posted so many hours before the server started
        for (JsonObject position : shuzhi.positions) {
            if (position.has("postedHoursAgo")) {
                long minutes = (long) (position.remove("postedHoursAgo").getAsDouble() * 60);
                String time = ShuzhiStaffApi.now().minusMinutes(minutes).format(TIME);
                position.addProperty("createTime", time);
                position.addProperty("updateTime", time);
            }
        }
    }

    void register() {
        // 首页轮播广告（address "0" 为首页）
        server.route("GET", "/ypw/client/ad", call -> result("1", "成功", seed.get("ads")));
        // 工种
        server.route("POST", "/ypw/craftApi/findListEntity.app", call -> result("1", "成功", seed.get("crafts")));
        // 已开通的城市
        server.route("POST", "/ypw/cityApi/findCityLevelListByEntity.app", call -> result("1", "成功", seed.get("cities")));
        // 返现规则
        server.route("POST", "/ypw/sysCodeApi/findMoneyRule.app", call -> {
            JsonObject data = new JsonObject();
            data.add("moneyRule", seed.get("moneyRule"));
            return result("1", "成功", data);
        });
        // 首登红包：每个账号领一次
        server.route("POST", "/ypw/userApi/receiveAmount.app", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            synchronized (user) {
                if (user.has("isGetHongbao") && "1".equals(user.get("isGetHongbao").getAsString())) {
                    return result("0", "您已经领取过首登红包了", null);
                }
                user.addProperty("isGetHongbao", "1");
                user.add("hongbao", seed.get("hongbao"));
            }
            return result("1", "领取成功", seed.get("hongbao"));
        });
        // 招聘中的职位列表：搜索（searchText）或按城市[-区域]、类别（0 全职 1 兼职）、工种、发布时间筛选，新发布的在前
        server.route("GET", "/ypw/client/position", call -> {
            JsonObject user = shuzhi.user(call);
            String search = call.param("searchText");
            List<JsonObject> found = new ArrayList<>();
            synchronized (shuzhi.positions) {
                for (JsonObject position : shuzhi.positions) {
                    if (shown(position) && inCity(position, call.param("city"))
                            && matches(position, "postType", call.param("postType"))
                            && matches(position, "jobPostType", call.param("jobPostType"))
                            && postedWithin(position, call.param("dateType"))
                            && (search == null || search.isEmpty() || text(position, "postName").contains(search)
                            || text(position, "companyName").contains(search) || text(position, "jobPostType").contains(search))) {
                        found.add(position);
                    }
                }
            }
            return page(found, user, call);
        });
        // 返费专区（managerPostType 1：有返现的职位，2：其余），按城市
        server.route("GET", "/ypw/position/reward", call -> {
            boolean reward = !"2".equals(call.param("managerPostType"));
            List<JsonObject> found = new ArrayList<>();
            synchronized (shuzhi.positions) {
                for (JsonObject position : shuzhi.positions) {
                    if (shown(position) && inCity(position, call.param("city")) && (number(position, "rewardAmount") > 0) == reward) {
                        found.add(position);
                    }
                }
            }
            return page(found, shuzhi.user(call), call);
        });
        // 职位详情：浏览数加一，带上本人的报名
        server.route("GET", "/ypw/client/position/{id}", call -> {
            JsonObject position = position(call.path.get("id"));
            if (position == null) {
                return result("0", "职位不存在", null);
            }
            synchronized (position) {
                position.addProperty("viewCount", String.valueOf(number(position, "viewCount") + 1));
                return result("1", "成功", job(position, shuzhi.user(call)));
            }
        });
        // 本人报名：简历须有姓名和身份证（否则 resultState 2），同一职位只报一次
        server.route("POST", "/ypw/client/apply", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            JsonObject position = position(call.param("positionId"));
            if (position == null) {
                return result("0", "职位不存在", null);
            }
            if (text(user, "userName").isEmpty() || text(user, "idCardNo").isEmpty()) {
                return result("2", "请先完善简历信息", null);
            }
            synchronized (position) {
                if (applyOf(position, user) != null) {
                    return result("0", "您已报名该职位", null);
                }
                JsonObject apply = newApply();
                apply.add("userId", user.get("id"));
                records(position, "applies").add(apply);
                notifyOwners(position, user, apply);
            }
            return result("1", "报名成功", reward(position));
        });
        // 取消本人的报名
        server.route("DELETE", "/ypw/client/apply/{id}", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            synchronized (shuzhi.positions) {
                for (JsonObject position : shuzhi.positions) {
                    JsonObject apply = applyOf(position, user);
                    if (apply != null && apply.get("applyId").getAsString().equals(call.path.get("id"))) {
                        position.getAsJsonArray("applies").remove(apply);
                        return result("1", "取消成功", null);
                    }
                }
            }
            return result("0", "报名记录不存在", null);
        });
        // 帮人报名（推荐）：被推荐人的姓名、身份证、电话必填，同一人同一职位只报一次
        server.route("PUT", "/ypw/client/apply", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            JsonObject position = position(call.param("positionId"));
            if (position == null) {
                return result("0", "职位不存在", null);
            }
            String idCardNo = call.param("idCardNo");
            if (call.param("userName") == null || idCardNo == null || call.param("linkPhone") == null) {
                return result("0", "请填写被推荐人信息", null);
            }
            synchronized (position) {
                for (JsonElement item : records(position, "referrals")) {
                    if (idCardNo.equals(item.getAsJsonObject().get("idCardNo").getAsString())) {
                        return result("0", "该人员已报名该职位", null);
                    }
                }
                JsonObject referral = newApply();
                referral.add("referrerId", user.get("id"));
                for (String key : new String[]{"userName", "idCardNo", "linkPhone", "nationality", "sex", "age"}) {
                    referral.addProperty(key, call.param(key));
                }
                records(position, "referrals").add(referral);
            }
            return result("1", "推荐成功", reward(position));
        });
        // 企业详情：企业、它的职位、本人是否关注（1 关注 0 未关注）
        server.route("GET", "/ypw/client/company/{id}", call -> {
            JsonObject company = company(call.path.get("id"));
            if (company == null) {
                return result("0", "企业不存在", null);
            }
            JsonObject user = shuzhi.user(call);
            JsonArray jobs = new JsonArray();
            synchronized (shuzhi.positions) {
                for (JsonObject position : shuzhi.positions) {
                    if (shown(position) && company.get("id").equals(position.get("companyId"))) {
                        jobs.add(job(position, user));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("clientCompanyDetailVo", company);
            data.add("companyPositionVo", jobs);
            data.addProperty("hasAttention", user != null && attention(user).contains(company.get("id")) ? "1" : "0");
            return result("1", "成功", data);
        });
        // 关注与取消关注（同一请求，按是否已关注切换）
        server.route("POST", "/ypw/user/attention", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            JsonObject company = company(call.param("companyId"));
            if (company == null) {
                return result("0", "企业不存在", null);
            }
            synchronized (user) {
                JsonArray attention = attention(user);
                if (attention.remove(company.get("id"))) {
                    return result("1", "取消关注成功", null);
                }
                attention.add(company.get("id"));
            }
            return result("1", "关注成功", null);
        });
    }

    private Map<String, Object> page(List<JsonObject> found, JsonObject user, BackendServer.Call call) {
        found.sort(Comparator.comparing((JsonObject p) -> text(p, "createTime")).reversed());
        int size = Integer.parseInt(call.param("pageSize") == null ? "20" : call.param("pageSize"));
        int from = (Integer.parseInt(call.param("pageNum") == null ? "1" : call.param("pageNum")) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, found.size()); i++) {
            list.add(job(found.get(i), user));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return result("1", "成功", data);
    }

    /** the position as JobBean reads it, with the caller's application */
    private static JsonObject job(JsonObject position, JsonObject user) {
        JsonObject job = position.deepCopy();
        job.remove("applies");
        job.remove("referrals");
        JsonObject apply = user == null ? null : applyOf(position, user);
        job.addProperty("applyId", apply == null ? "0" : apply.get("applyId").getAsString());
        if (apply != null) {
            job.add("applyStatus", apply.get("applyStatus"));
        }
        return job;
    }

    private JsonObject newApply() {
        JsonObject status = new JsonObject();
        status.addProperty("status", 0);
        status.addProperty("statusTime", ShuzhiStaffApi.now().format(TIME));
        JsonObject apply = new JsonObject();
        apply.addProperty("applyId", "A" + nextApplyId.getAndIncrement());
        apply.add("applyStatus", new JsonArray());
        apply.getAsJsonArray("applyStatus").add(status);
        return apply;
    }

    /** 招聘消息给职位所属企业的账号（发布人，或所属公司的账号，同“已发布”）：fkId 为报名 */
    private void notifyOwners(JsonObject position, JsonObject worker, JsonObject apply) {
        for (JsonObject owner : shuzhi.accounts.values()) {
            if ("company".equals(text(owner, "userType")) && ShuzhiCompanyMineApi.posted(owner, position)) {
                JsonObject message = new JsonObject();
                message.add("userId", owner.get("id"));
                message.addProperty("id", "M" + apply.get("applyId").getAsString());
                message.addProperty("type", "招聘");
                message.addProperty("isRead", "0");
                message.addProperty("title", "新的报名");
                message.addProperty("intro", text(worker, "userName") + "报名了" + text(position, "postName"));
                message.addProperty("details", text(worker, "userName") + "报名了您发布的职位“" + text(position, "postName") + "”，请及时处理。");
                message.addProperty("createTime", ShuzhiStaffApi.now().format(TIME));
                message.add("fkId", apply.get("applyId"));
                synchronized (shuzhi.messages) {
                    shuzhi.messages.add(message);
                }
            }
        }
    }

    private static JsonObject reward(JsonObject position) {
        JsonObject data = new JsonObject();
        data.add("workDays", position.get("workDays"));
        data.add("rewardAmount", position.get("rewardAmount"));
        return data;
    }

    private static JsonObject applyOf(JsonObject position, JsonObject user) {
        for (JsonElement apply : records(position, "applies")) {
            if (apply.getAsJsonObject().get("userId").equals(user.get("id"))) {
                return apply.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray records(JsonObject position, String key) {
        if (!position.has(key)) {
            position.add(key, new JsonArray());
        }
        return position.getAsJsonArray(key);
    }

    private static JsonArray attention(JsonObject user) {
        if (!user.has("attention")) {
            user.add("attention", new JsonArray());
        }
        return user.getAsJsonArray("attention");
    }

    private JsonObject position(String id) {
        synchronized (shuzhi.positions) {
            for (JsonObject position : shuzhi.positions) {
                if (position.get("id").getAsString().equals(id)) {
                    return position;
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

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static int number(JsonObject object, String key) {
        return text(object, key).isEmpty() ? 0 : Integer.parseInt(text(object, key));
    }

    /** flowState 1: 招聘中（展示中）, the others are paused or closed */
    private static boolean shown(JsonObject position) {
        return "1".equals(text(position, "flowState"));
    }

    /** city as the app sends it: 城市 or 城市-区域, each part in the position's 省-市-区 */
    static boolean inCity(JsonObject position, String city) {
        if (city == null || city.isEmpty()) {
            return true;
        }
        for (String part : city.split("-")) {
            if (!text(position, "provincialCity").contains(part)) {
                return false;
            }
        }
        return true;
    }

    /** an empty value or -1 is 全部 */
    static boolean matches(JsonObject position, String key, String value) {
        return value == null || value.isEmpty() || "-1".equals(value) || value.equals(text(position, key));
    }

    /** dateType 1 刚刚发布（一小时内） 2 一天内 3 三天内 4 一周内 5 一个月内 */
    static boolean postedWithin(JsonObject position, String dateType) {
        if (dateType == null || dateType.isEmpty() || "-1".equals(dateType)) {
            return true;
        }
        LocalDateTime now = ShuzhiStaffApi.now();
        LocalDateTime since;
        switch (dateType) {
            case "1":
                since = now.minusHours(1);
                break;
            case "2":
                since = now.minusDays(1);
                break;
            case "3":
                since = now.minusDays(3);
                break;
            case "4":
                since = now.minusWeeks(1);
                break;
            default:
                since = now.minusMonths(1);
        }
        return !LocalDateTime.parse(text(position, "createTime"), TIME).isBefore(since);
    }
}
