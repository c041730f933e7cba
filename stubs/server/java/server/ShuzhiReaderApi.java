package server;

import static server.ShuzhiApi.result;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * 数智汇's backend, 读身份证：上级（公司主账号）的绑定、它设的信息去向、上传读出的身份证（旧接口形式：{resultState, msg, data}，见 ShuzhiApi）。
 * A worker's superior is his `relation` {superAccount, superPhone}, superPhone being the company's account. Uploaded cards
 * go into the ID-card list ShuzhiWorkerMineApi answers from; 去向 are the company's, kept by ShuzhiCompanyMineApi.
 */
class ShuzhiReaderApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern ID_NUMBER = Pattern.compile("\\d{17}[\\dXx]");

    private final BackendServer server;
    private final ShuzhiApi shuzhi;
    private final AtomicInteger nextId = new AtomicInteger(8000);

    ShuzhiReaderApi(BackendServer server, ShuzhiApi shuzhi) {
        this.server = server;
        this.shuzhi = shuzhi;
        List<JsonObject> purposes = ShuzhiCompanyMineApi.PURPOSES.get(server);
        for (JsonElement item : server.data.getAsJsonObject("shuzhihui").getAsJsonObject("reader").getAsJsonArray("purposes")) {
            purposes.add(item.getAsJsonObject().deepCopy());
        }
    }

    void register() {
        // 绑定上级：手机号须是公司账号
        server.route("POST", "/ypw/relation", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            String superAccount = call.param("superAccount");
            String superPhone = call.param("superPhone");
            if (empty(superAccount) || empty(superPhone)) {
                return result("0", "请完善信息", null);
            }
            JsonObject company = shuzhi.accounts.get(superPhone);
            if (company == null || !"company".equals(company.get("userType").getAsString())) {
                return result("0", "该公司账号不存在", null);
            }
            JsonObject relation = new JsonObject();
            relation.addProperty("superAccount", superAccount);
            relation.addProperty("superPhone", superPhone);
            user.add("relation", relation);
            return result("1", "绑定成功", null);
        });
        // 上级设的信息去向
        server.route("GET", "/ypw/purpose/super", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            JsonObject company = superior(user);
            if (company == null) {
                return result("0", "请先绑定公司账号", null);
            }
            return result("1", "成功", purposesOf(company));
        });
        // 上传读出的身份证：去向须是上级设的，年龄与性别由身份证号得出
        server.route("POST", "/ypw/identification", call -> {
            JsonObject user = shuzhi.user(call);
            if (user == null) {
                return result("0", "请先登录", null);
            }
            JsonObject company = superior(user);
            if (company == null) {
                return result("0", "请先绑定公司账号", null);
            }
            JsonObject purpose = null;
            for (JsonObject item : purposesOf(company)) {
                if (item.get("id").getAsString().equals(call.param("purpose"))) {
                    purpose = item;
                }
            }
            if (purpose == null) {
                return result("0", "去向不存在", null);
            }
            String idNumber = call.param("idNumber");
            if (empty(call.param("realName")) || idNumber == null || !ID_NUMBER.matcher(idNumber).matches()) {
                return result("0", "身份证信息有误", null);
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", "I" + nextId.getAndIncrement());
            record.add("userId", user.get("id"));
            for (String key : new String[]{"relegationName", "relegationPhone", "origin", "purpose", "realName",
                    "nationality", "idNumber", "phone", "address", "issueMechanism", "period"}) {
                record.addProperty(key, call.param(key) == null ? "" : call.param(key));
            }
            LocalDate birth = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            record.addProperty("age", String.valueOf(birth.until(ShuzhiStaffApi.now().toLocalDate()).getYears()));
            record.addProperty("genderStr", (idNumber.charAt(16) - '0') % 2 == 1 ? "男" : "女");
            record.add("purposeName", purpose.get("purposeName"));
            record.addProperty("createTime", ShuzhiStaffApi.now().format(TIME));
            List<JsonObject> identifications = ShuzhiWorkerMineApi.IDENTIFICATIONS.get(server);
            synchronized (identifications) {
                identifications.add(record);
            }
            return result("1", "上传成功", null);
        });
    }

    private JsonObject superior(JsonObject user) {
        return user.has("relation") ? shuzhi.accounts.get(user.getAsJsonObject("relation").get("superPhone").getAsString()) : null;
    }

    private List<JsonObject> purposesOf(JsonObject company) {
        List<JsonObject> purposes = ShuzhiCompanyMineApi.PURPOSES.get(server);
        List<JsonObject> list = new ArrayList<>();
        synchronized (purposes) {
            for (JsonObject item : purposes) {
                if (item.get("userId").equals(company.get("id"))) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
