package server;

import static server.ShuzhiApi.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * 数智汇's backend, 企业端“我的公司”：设置、资料、子公司、资产、员工、发单、转场、旧版页面（旧接口形式：{resultState, msg, data}，见 ShuzhiApi）。
 */
class ShuzhiCompanyMineApi {

    private final BackendServer server;
    private final ShuzhiApi shuzhi;
    /** 资产（companyId 所属公司）、资产员工（companyId）、发单（userId 发单人）、信息去向（userId） */
    private final List<JsonObject> assets = new ArrayList<>();
    private final List<JsonObject> staff = new ArrayList<>();
    private final List<JsonObject> monads = new ArrayList<>();
    private final List<JsonObject> purposes = new ArrayList<>();
    /** each server's 信息去向, which ShuzhiReaderApi reads */
    static final Map<BackendServer, List<JsonObject>> PURPOSES = new ConcurrentHashMap<>();
    /** companyId → 证书类型 → 证书图片 */
    private final Map<String, Map<String, String>> certificates = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(500);

    ShuzhiCompanyMineApi(BackendServer server, ShuzhiApi shuzhi) {
        this.server = server;
        this.shuzhi = shuzhi;
        JsonObject data = server.data.getAsJsonObject("shuzhihui").getAsJsonObject("companyMine");
        read(data, "assets", assets);
        read(data, "staff", staff);
        read(data, "monads", monads);
        read(data, "purposes", purposes);
        PURPOSES.put(server, purposes);
        // 企业账号的公司（userId 为所属账号）加入共用的公司表，它已发布的职位（已下架，求职端不显示）加入共用的职位表
        synchronized (shuzhi.companies) {
            for (JsonElement item : data.getAsJsonArray("companies")) {
                if (company(item.getAsJsonObject().get("id").getAsString()) == null) {
                    shuzhi.companies.add(item.getAsJsonObject());
                }
            }
        }
        synchronized (shuzhi.positions) {
            for (JsonElement item : data.getAsJsonArray("positions")) {
                shuzhi.positions.add(item.getAsJsonObject());
            }
        }
    }

    private static void read(JsonObject data, String key, List<JsonObject> into) {
        for (JsonElement item : data.getAsJsonArray(key)) {
            into.add(item.getAsJsonObject());
        }
    }

    void register() {
        // 主账号信息
        server.route("GET", "/ypw/v2/company", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            JsonObject data = new JsonObject();
            data.add("id", user.get("companyId"));
            for (String key : new String[]{"account", "nickname", "companyName", "linkman", "commonPhone", "contactMailbox",
                    "contactPosition"}) {
                if (user.has(key)) {
                    data.add(key, user.get(key));
                }
            }
            return result("1", "成功", data);
        });
        server.route("PUT", "/ypw/v2/company", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            if (!user.get("companyId").getAsString().equals(call.param("id"))) {
                return result("0", "无权修改该公司", null);
            }
            if (empty(call.param("nickName")) || empty(call.param("companyName")) || empty(call.param("commonPhone"))) {
                return result("0", "请完善信息", null);
            }
            user.addProperty("nickname", call.param("nickName"));
            for (String key : new String[]{"companyName", "commonPhone", "linkman", "contactPosition", "contactMailbox"}) {
                user.addProperty(key, call.param(key) == null ? "" : call.param(key));
            }
            JsonObject company = company(call.param("id"));
            if (company != null) {
                company.addProperty("companyName", call.param("companyName"));
            }
            return result("1", "修改成功", null);
        });

        // 账号下的公司（主公司与代招公司）
        server.route("GET", "/ypw/company-info", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            JsonArray list = new JsonArray();
            synchronized (shuzhi.companies) {
                for (JsonObject company : shuzhi.companies) {
                    if (owned(user, company)) {
                        list.add(company);
                    }
                }
            }
            return result("1", "成功", list);
        });
        server.route("GET", "/ypw/company-info/{id}", call -> {
            JsonObject user = shuzhi.user(call);
            JsonObject company = company(call.path.get("id"));
            if (user == null) {
                return result("0", "请先登录", null);
            }
            if (company == null || !owned(user, company)) {
                return result("0", "公司不存在", null);
            }
            return result("1", "成功", company);
        });
        // 带 id 为修改（头像、图片、基本资料、代招协议），不带为新建代招公司
        server.route("POST", "/ypw/company-info", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            for (String key : new String[]{"logo", "certificate"}) {
                if (!empty(call.param(key)) && !shuzhi.images.containsKey(call.param(key))) {
                    return result("0", "请先上传图片", null);
                }
            }
            if (!empty(call.param("imgList"))) {
                for (String name : call.param("imgList").split(",")) {
                    if (!shuzhi.images.containsKey(name)) {
                        return result("0", "请先上传图片", null);
                    }
                }
            }
            String[] keys = {"logo", "companyName", "provincialCity", "address", "intro", "imgList", "certificate"};
            if (!empty(call.param("id"))) {
                JsonObject company = company(call.param("id"));
                if (company == null || !owned(user, company)) {
                    return result("0", "公司不存在", null);
                }
                for (String key : keys) {
                    if (call.param(key) != null) {
                        company.addProperty(key, call.param(key));
                    }
                }
                return result("1", "保存成功", null);
            }
            if (empty(call.param("companyName")) || empty(call.param("provincialCity")) || empty(call.param("intro"))
                    || empty(call.param("certificate"))) {
                return result("0", "至少完善基本信息和代招协议", null);
            }
            JsonObject company = new JsonObject();
            company.addProperty("id", "C" + nextId.getAndIncrement());
            company.addProperty("userId", user.get("id").getAsString());
            for (String key : keys) {
                company.addProperty(key, call.param(key) == null ? "" : call.param(key));
            }
            // 代招协议的公司，提交后待审核
            company.addProperty("companyType", 1);
            company.addProperty("auditState", 1);
            synchronized (shuzhi.companies) {
                shuzhi.companies.add(company);
            }
            return result("1", "创建成功", company);
        });
        // 公司证书（certificateType 2：人力资源服务许可证）
        server.route("PUT", "/ypw/company-info", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            String companyId = call.param("companyId");
            JsonObject company = company(companyId);
            if (company == null || !owned(user, company)) {
                return result("0", "公司不存在", null);
            }
            String certificate = call.param("certificate");
            if (empty(certificate) || !shuzhi.images.containsKey(certificate)) {
                return result("0", "请先上传图片", null);
            }
            certificates.computeIfAbsent(companyId, id -> new ConcurrentHashMap<>()).put(call.param("certificateType"), certificate);
            return result("1", "保存成功", null);
        });
        server.route("GET", "/ypw/company-certificate/{companyId}", call -> {
            JsonObject user = shuzhi.user(call);
            JsonObject company = company(call.path.get("companyId"));
            if (user == null) {
                return result("0", "请先登录", null);
            }
            if (company == null || !owned(user, company)) {
                return result("0", "公司不存在", null);
            }
            String certificate = certificates.getOrDefault(call.path.get("companyId"), Map.of()).get(call.param("certificateType"));
            if (certificate == null) {
                return result("0", "暂未上传", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("certificate", certificate);
            return result("1", "成功", data);
        });

        // 资产：本公司的资产列表与详情
        server.route("GET", "/ypw/assets/company", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            return result("1", "成功", page(assets, item -> sameCompany(user, item), call.param("pageNum"), call.param("pageSize")));
        });
        server.route("GET", "/ypw/assets/company/{id}", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            JsonObject item = find(assets, call.path.get("id"), it -> sameCompany(user, it));
            return item == null ? result("0", "资产不存在", null) : result("1", "成功", item);
        });
        // 员工：列表、保存（带 id 为修改）、删除
        server.route("GET", "/ypw/assets_staff", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            return result("1", "成功", page(staff, item -> sameCompany(user, item), call.param("pageNum"), call.param("pageSize")));
        });
        server.route("POST", "/ypw/assets_staff", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            String phone = call.param("phone");
            if (empty(call.param("staffName")) || empty(phone)) {
                return result("0", "请完善信息", null);
            }
            if (!phone.matches("1\\d{10}")) {
                return result("0", "请输入正确的手机号", null);
            }
            JsonObject item;
            if (empty(call.param("id"))) {
                item = new JsonObject();
                item.addProperty("id", String.valueOf(nextId.getAndIncrement()));
                item.add("companyId", user.get("companyId"));
                synchronized (staff) {
                    staff.add(0, item);
                }
            } else {
                item = find(staff, call.param("id"), it -> sameCompany(user, it));
                if (item == null) {
                    return result("0", "员工不存在", null);
                }
            }
            item.addProperty("staffName", call.param("staffName"));
            item.addProperty("phone", phone);
            return result("1", "保存成功", null);
        });
        server.route("DELETE", "/ypw/assets_staff/{id}", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            return remove(staff, find(staff, call.path.get("id"), it -> sameCompany(user, it)), "员工不存在");
        });

        // 发单：全部（及详情）、我的（及详情、保存、删除）
        server.route("GET", "/ypw/monad", call ->
                result("1", "成功", page(monads, item -> true, call.param("pageNum"), call.param("pageSize"))));
        server.route("GET", "/ypw/monad/{id}", call -> {
            JsonObject item = find(monads, call.path.get("id"), it -> true);
            return item == null ? result("0", "该单不存在", null) : result("1", "成功", item);
        });
        server.route("GET", "/ypw/user/monad", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            return result("1", "成功", page(monads, item -> mine(user, item), call.param("pageNum"), call.param("pageSize")));
        });
        server.route("GET", "/ypw/user/monad/{id}", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            JsonObject item = find(monads, call.path.get("id"), it -> mine(user, it));
            return item == null ? result("0", "该单不存在", null) : result("1", "成功", item);
        });
        server.route("DELETE", "/ypw/user/monad/{id}", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            return remove(monads, find(monads, call.path.get("id"), it -> mine(user, it)), "该单不存在");
        });
        server.route("POST", "/ypw/user/monad", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            if (empty(call.param("companyName")) || empty(call.param("position")) || empty(call.param("backInfo"))
                    || empty(call.param("contactInfo"))) {
                return result("0", "请完善信息", null);
            }
            JsonObject item;
            if (empty(call.param("id"))) {
                item = new JsonObject();
                item.addProperty("id", String.valueOf(nextId.getAndIncrement()));
                item.add("userId", user.get("id"));
                item.addProperty("headImg", user.has("headImg") ? user.get("headImg").getAsString() : "");
                item.addProperty("createTime", ShuzhiStaffApi.now().toLocalDate().toString());
                synchronized (monads) {
                    monads.add(0, item);
                }
            } else {
                item = find(monads, call.param("id"), it -> mine(user, it));
                if (item == null) {
                    return result("0", "该单不存在", null);
                }
                if (item.get("over").getAsInt() == 1) {
                    return result("0", "已结单,无法修改", null);
                }
            }
            for (String key : new String[]{"companyName", "position", "backInfo", "workContent", "demand", "welfare",
                    "contactInfo", "remark", "startDate", "endDate"}) {
                item.addProperty(key, call.param(key) == null ? "" : call.param(key));
            }
            item.addProperty("over", "1".equals(call.param("over")) ? 1 : 0);
            return result("1", "保存成功", null);
        });

        // 旧版“已发布信息”：本账号的职位（分页）、删除、修改
        server.route("POST", "/ypw/positionApi/findPublishposition.app", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            // 已报名人数 countApply：职位上的报名数
            List<JsonObject> positions = new ArrayList<>();
            for (Object item : (List<?>) page(shuzhi.positions, it -> posted(user, it), call.param("pageNum"), call.param("pageSize")).get("list")) {
                JsonObject position = ((JsonObject) item).deepCopy();
                position.addProperty("countApply", String.valueOf(position.has("applies") ? position.getAsJsonArray("applies").size() : 0));
                positions.add(position);
            }
            return result("1", "成功", Map.of("positions", positions));
        });
        server.route("POST", "/ypw/positionApi/deletePublishposition.app", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            return remove(shuzhi.positions, find(shuzhi.positions, call.param("id"), it -> posted(user, it)), "职位不存在");
        });
        server.route("POST", "/ypw/positionApi/changeCompanyPosition.app", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            JsonObject position = find(shuzhi.positions, call.param("id"), it -> posted(user, it));
            JsonObject company = company(call.param("companyId"));
            if (position == null || company == null || !owned(user, company)) {
                return result("0", "职位不存在", null);
            }
            for (String key : new String[]{"postName", "jobPostType", "payScope", "seniority", "provincialCity", "address",
                    "needNum", "phone"}) {
                if (empty(call.param(key))) {
                    return result("0", "请完善所有信息！", null);
                }
            }
            for (String key : new String[]{"postName", "jobPostType", "payScope", "seniority", "provincialCity", "address",
                    "needNum", "phone", "work", "postRequire", "extra", "weal"}) {
                position.addProperty(key, call.param(key) == null ? "" : call.param(key));
            }
            position.addProperty("postType", "1".equals(call.param("postType")) ? 1 : 0);
            position.addProperty("postTypeStr", "1".equals(call.param("postType")) ? "兼职" : "全职");
            position.addProperty("updateTime", ShuzhiStaffApi.now().toLocalDate().toString());
            return result("1", "修改成功", null);
        });
        // 旧版“报名人员”：职位上的报名（applies）及报名人的简历，状态为最后一条进度
        server.route("POST", "/ypw/applyApi/findApplyPositionResumeList.app", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            JsonObject position = find(shuzhi.positions, call.param("positionId"), it -> posted(user, it));
            if (position == null) {
                return result("0", "职位不存在", null);
            }
            List<JsonObject> list = new ArrayList<>();
            synchronized (position) {
                for (JsonElement item : position.has("applies") ? position.getAsJsonArray("applies") : new JsonArray()) {
                    JsonObject apply = item.getAsJsonObject();
                    JsonObject worker = null;
                    for (JsonObject account : shuzhi.accounts.values()) {
                        if (account.get("id").equals(apply.get("userId"))) {
                            worker = account;
                        }
                    }
                    JsonObject bao = new JsonObject();
                    for (String key : new String[]{"headImg", "sex", "age", "jobPostType", "nowAddressCity"}) {
                        if (worker != null && worker.has(key)) {
                            bao.add(key, worker.get(key));
                        }
                    }
                    bao.add("nickname", worker == null ? null : worker.get(worker.has("userName") ? "userName" : "nickname"));
                    JsonArray statuses = apply.getAsJsonArray("applyStatus");
                    bao.add("state", statuses.get(statuses.size() - 1).getAsJsonObject().get("status"));
                    bao.add("applyId", apply.get("applyId"));
                    bao.add("workUserId", apply.get("userId"));
                    list.add(bao);
                }
            }
            return result("1", "成功", Map.of("listMap",
                    page(list, item -> true, call.param("pageIndex"), call.param("pageSize")).get("list")));
        });
        // 旧版企业认证：营业执照、组织机构代码证、身份证正反面，提交后审核中
        server.route("POST", "/ypw/companyApi/changeCompanyAuthentication.app", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            if ("1".equals(user.get("auditState").getAsString())) {
                return result("0", "当前状态在审核中，不能重复提交!", null);
            }
            String idCardImgs = call.param("idCardImgs");
            if (!shuzhi.images.containsKey(String.valueOf(call.param("businessImg")))
                    || !shuzhi.images.containsKey(String.valueOf(call.param("organizationImg")))
                    || idCardImgs == null || idCardImgs.split(",").length != 2
                    || !shuzhi.images.keySet().containsAll(List.of(idCardImgs.split(",")))) {
                return result("0", "请完善认证信息！", null);
            }
            for (String key : new String[]{"businessImg", "organizationImg", "idCardImgs"}) {
                user.addProperty(key, call.param(key));
            }
            user.addProperty("auditState", "1");
            return result("1", "已提交认证", null);
        });

        // 信息去向：列表、添加、删除
        server.route("GET", "/ypw/purpose", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            return result("1", "成功", filter(purposes, item -> mine(user, item)));
        });
        server.route("POST", "/ypw/purpose", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            if (empty(call.param("purposeName"))) {
                return result("0", "请填写去向", null);
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(nextId.getAndIncrement()));
            item.add("userId", user.get("id"));
            item.addProperty("purposeName", call.param("purposeName"));
            item.addProperty("purposePhone", call.param("purposePhone") == null ? "" : call.param("purposePhone"));
            synchronized (purposes) {
                purposes.add(item);
            }
            return result("1", "添加成功", null);
        });
        server.route("DELETE", "/ypw/purpose/{id}", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            return remove(purposes, find(purposes, call.path.get("id"), it -> mine(user, it)), "去向不存在");
        });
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

    /** the account's main company, or one it created */
    private static boolean owned(JsonObject user, JsonObject company) {
        return company.get("id").equals(user.get("companyId"))
                || company.has("userId") && company.get("userId").equals(user.get("id"));
    }

    /** a position the account posted, or one of its main company */
    static boolean posted(JsonObject user, JsonObject position) {
        return position.has("userId") && position.get("userId").equals(user.get("id"))
                || position.get("companyId").equals(user.get("companyId"));
    }

    private static boolean sameCompany(JsonObject user, JsonObject item) {
        return item.get("companyId").equals(user.get("companyId"));
    }

    private static boolean mine(JsonObject user, JsonObject item) {
        return item.get("userId").equals(user.get("id"));
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (items) {
            for (JsonObject item : items) {
                if (keep.test(item)) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private static JsonObject find(List<JsonObject> items, String id, Predicate<JsonObject> keep) {
        for (JsonObject item : filter(items, keep)) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, Object> remove(List<JsonObject> items, JsonObject item, String missing) {
        if (item == null) {
            return result("0", missing, null);
        }
        synchronized (items) {
            items.remove(item);
        }
        return result("1", "删除成功", null);
    }

    /** one page (1-based, 20 by default) of the kept items: {list} */
    private static Map<String, Object> page(List<JsonObject> items, Predicate<JsonObject> keep, String pageNum, String pageSize) {
        List<JsonObject> list = filter(items, keep);
        int size = empty(pageSize) ? 20 : Integer.parseInt(pageSize);
        int from = Math.min(list.size(), ((empty(pageNum) ? 1 : Integer.parseInt(pageNum)) - 1) * size);
        return Map.of("list", list.subList(from, Math.min(list.size(), from + size)));
    }
}
