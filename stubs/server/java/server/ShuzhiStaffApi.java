package server;

import static server.ShuzhiApi.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数智汇's backend, 员工服务：工资、提现、绑定、合同、打卡、预支、工资条（旧接口形式：{resultState, msg, data}，见 ShuzhiApi）。
 * Each worker's salary account (领工资密码 as MD5, 支付宝账号, 预支额度) and records carry his `userId`.
 * The server's clock is China time; -Dshuzhi.now=yyyy-MM-dd HH:mm:ss sets it (the night shift's noon rule).
 */
class ShuzhiStaffApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

    private final BackendServer server;
    private final ShuzhiApi shuzhi;
    private final JsonObject seed;
    /** userId → salary account */
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final List<JsonObject> salaries = new ArrayList<>();
    private final List<JsonObject> withdraws = new ArrayList<>();
    private final List<JsonObject> contracts = new ArrayList<>();
    private final List<JsonObject> punches = new ArrayList<>();
    private final List<JsonObject> advances = new ArrayList<>();
    private final List<JsonObject> payslips = new ArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(5000);

    ShuzhiStaffApi(BackendServer server, ShuzhiApi shuzhi) {
        this.server = server;
        this.shuzhi = shuzhi;
        seed = server.data.getAsJsonObject("shuzhihui").getAsJsonObject("staff");
        for (JsonElement account : seed.getAsJsonArray("accounts")) {
            accounts.put(account.getAsJsonObject().get("userId").getAsString(), account.getAsJsonObject().deepCopy());
        }
        load("salaries", salaries);
        load("withdraws", withdraws);
        load("contracts", contracts);
        load("advances", advances);
        load("payslips", payslips);
        // 打卡记录按“几天前”播种
        for (JsonElement item : seed.getAsJsonArray("punches")) {
            JsonObject punch = item.getAsJsonObject().deepCopy();
            punch.addProperty("punchDate", now().toLocalDate().minusDays(punch.remove("daysAgo").getAsInt()).toString());
            punches.add(punch);
        }
    }

    private void load(String key, List<JsonObject> into) {
        for (JsonElement item : seed.getAsJsonArray(key)) {
            into.add(item.getAsJsonObject().deepCopy());
        }
    }

    void register() {
        // 员工服务：1 资料完整、已设密码、已绑定；10001 资料（姓名、身份证）未完善，data 为是否已设密码；10002 未设领工资密码；10004 未绑定支付宝
        server.route("POST", "/ypw/salary", call -> withUser(call, user -> {
            JsonObject account = account(user);
            if (blank(user, "userName") || blank(user, "idCardNo")) {
                return result("10001", "请先完善简历", blank(account, "salaryPassword") ? "0" : "1");
            }
            if (blank(account, "salaryPassword")) {
                return result("10002", "未设置领工资密码", null);
            }
            if (blank(account, "zfbAccount")) {
                return result("10004", "未绑定支付宝", null);
            }
            return result("1", "成功", null);
        }));
        // 提现方式：1 支付宝，2 银行卡（安薪云）
        server.route("GET", "/ypw/salary/method", call -> result("1", "成功", seed.get("methods")));
        server.route("POST", "/ypw/sysCodeApi/week-salary", call -> {
            JsonObject data = new JsonObject();
            data.add("weekSalaryExplanation", seed.get("weekSalaryExplanation"));
            return result("1", "成功", data);
        });
        // 工资收入、提现记录（分页，新的在前）
        server.route("GET", "/ypw/salary", call -> withUser(call, user -> pageResult(mine(salaries, user), call)));
        server.route("GET", "/ypw/salary/records", call -> withUser(call, user -> pageResult(mine(withdraws, user), call)));
        // 领取一笔工资：领工资密码（MD5）须对，须已绑定支付宝；领取即提现到支付宝
        server.route("PUT", "/ypw/salary/{id}", call -> withUser(call, user -> {
            JsonObject salary = find(salaries, user, call.path.get("id"));
            if (salary == null) {
                return result("0", "工资记录不存在", null);
            }
            if (salary.get("receive").getAsInt() != 0) {
                return result("0", "该笔工资已领取", null);
            }
            JsonObject account = account(user);
            if (blank(account, "salaryPassword")) {
                return result("10002", "未设置领工资密码", null);
            }
            if (blank(account, "zfbAccount")) {
                return result("10004", "未绑定支付宝", null);
            }
            if (!account.get("salaryPassword").getAsString().equals(call.param("password"))) {
                return result("0", "领工资密码错误", null);
            }
            salary.addProperty("receive", 1);
            salary.addProperty("receiveStr", "已领取");
            JsonObject withdraw = record(user);
            withdraw.addProperty("target", "支付宝");
            withdraw.add("salary", salary.get("salary"));
            withdraw.addProperty("success", 0);
            withdraw.addProperty("successStr", "处理中");
            synchronized (withdraws) {
                withdraws.add(withdraw);
            }
            return result("1", "领取成功", null);
        }));
        // 身份验证：姓名、身份证号须与简历相符，设领工资密码（MD5）
        server.route("POST", "/ypw/user-salary/password", call -> withUser(call, user -> {
            if (blank(user, "idCardNo")) {
                return result("0", "请先完善简历", null);
            }
            if (!user.get("userName").getAsString().equals(call.param("userName"))
                    || !user.get("idCardNo").getAsString().equalsIgnoreCase(call.param("idCardNo"))) {
                return result("0", "姓名或身份证号与本人不符", null);
            }
            String password = call.param("password");
            if (password == null || !password.matches("[0-9a-f]{32}")) {
                return result("0", "请设置领工资密码", null);
            }
            account(user).addProperty("salaryPassword", password);
            return result("1", "验证成功", null);
        }));
        // 绑定：已绑的支付宝账号
        server.route("GET", "/ypw/user-salary", call -> withUser(call, user -> {
            if (blank(account(user), "zfbAccount")) {
                return result("1", "未绑定", null);
            }
            JsonObject data = new JsonObject();
            data.add("zfbAccount", account(user).get("zfbAccount"));
            return result("1", "成功", data);
        }));
        server.route("POST", "/ypw/user-salary/zfbAccount", call -> withUser(call, user -> {
            JsonObject account = account(user);
            if (blank(account, "salaryPassword")) {
                return result("10002", "请先完成身份验证,设置领工资密码", null);
            }
            String zfb = call.param("zfbAccount");
            if (zfb == null || zfb.isEmpty()) {
                return result("0", "请输入支付宝账号", null);
            }
            if (!account.get("salaryPassword").getAsString().equals(call.param("password"))) {
                return result("0", "领工资密码错误", null);
            }
            account.addProperty("zfbAccount", zfb);
            return result("1", "绑定成功", null);
        }));
        // 合同：列表（分页）、详情（网页与 PDF 地址）、填写（按模板各项）
        server.route("GET", "/ypw/contract", call -> withUser(call, user -> pageResult(mine(contracts, user), call)));
        server.route("GET", "/ypw/contract/{id}", call -> withUser(call, user -> {
            JsonObject contract = find(contracts, user, call.path.get("id"));
            if (contract == null) {
                return result("0", "合同不存在", null);
            }
            JsonObject data = contract.deepCopy();
            String id = contract.get("id").getAsString();
            data.addProperty("contract", server.url() + "/ypw/contract-page/" + id);
            data.addProperty("contractDownloadUrl", server.url() + "/ypw/contract-file/" + id + ".pdf");
            return result("1", "成功", data);
        }));
        server.route("POST", "/ypw/contract", call -> withUser(call, user -> {
            JsonObject contract = find(contracts, user, call.param("contractTemplateId"));
            if (contract == null) {
                return result("0", "合同不存在", null);
            }
            if (contract.get("isWritten").getAsInt() == 1) {
                return result("0", "合同已填写", null);
            }
            JsonObject info;
            try {
                info = com.google.gson.JsonParser.parseString(call.param("itemsInfo")).getAsJsonObject();
            } catch (RuntimeException e) {
                return result("0", "合同内容有误", null);
            }
            for (String item : contract.get("items").getAsString().split(",")) {
                if (!info.has(item) || info.get(item).getAsString().trim().isEmpty()) {
                    return result("0", "请填写" + item, null);
                }
            }
            contract.addProperty("itemsInfo", info.toString());
            contract.addProperty("isWritten", 1);
            return result("1", "提交成功", null);
        }));
        server.route("GET", "/ypw/contract-page/{id}", call -> {
            JsonObject contract = byId(contracts, call.path.get("id"));
            if (contract == null) {
                throw new IllegalArgumentException("no contract " + call.path.get("id"));
            }
            return "<html><body><h3>" + contract.get("factoryName").getAsString()
                    + "劳动合同</h3><p>" + contract.get("items").getAsString() + "</p></body></html>";
        });
        server.route("GET", "/ypw/contract-file/{file}", call -> {
            JsonObject contract = byId(contracts, call.path.get("file").replace(".pdf", ""));
            if (contract == null || contract.get("isWritten").getAsInt() != 1) {
                throw new IllegalArgumentException("no contract file " + call.path.get("file"));
            }
            return pdf("Contract " + contract.get("id").getAsString() + " signed");
        });
        // 打卡：今日记录、上班（PUT）、下班（PATCH）、本周薪资、某月记录、服务器时间
        server.route("GET", "/ypw/punch/today", call -> withUser(call, user -> result("1", "成功", today(user))));
        server.route("PUT", "/ypw/punch", call -> withUser(call, user -> {
            String type = call.param("type");
            if (!"0".equals(type) && !"1".equals(type)) {
                return result("0", "请选择白班或夜班", null);
            }
            JsonObject punch = today(user);
            if (punch != null && !blank(punch, "endTime")) {
                return result("0", "今日已下班打卡", null);
            }
            if (punch == null) {
                punch = record(user);
                punch.addProperty("punchDate", now().toLocalDate().toString());
                punch.addProperty("punchType", type);
                synchronized (punches) {
                    punches.add(punch);
                }
            }
            punch.addProperty("startTime", now().format(CLOCK));
            punch.addProperty("workAddress", address(call));
            return result("1", "上班打卡成功", punch);
        }));
        server.route("PATCH", "/ypw/punch", call -> withUser(call, user -> {
            JsonObject punch = today(user);
            if (punch == null) {
                return result("0", "请先上班打卡", null);
            }
            punch.addProperty("endTime", now().format(CLOCK));
            punch.addProperty("offWorkAddress", address(call));
            return result("1", "下班打卡成功", punch);
        }));
        server.route("GET", "/ypw/punch", call -> withUser(call, user -> {
            LocalDate monday = now().toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            double hours = 0;
            for (JsonElement item : mine(punches, user)) {
                JsonObject punch = item.getAsJsonObject();
                if (!LocalDate.parse(punch.get("punchDate").getAsString()).isBefore(monday)
                        && !blank(punch, "startTime") && !blank(punch, "endTime")) {
                    Duration worked = Duration.between(LocalTime.parse(punch.get("startTime").getAsString()),
                            LocalTime.parse(punch.get("endTime").getAsString()));
                    hours += (worked.isNegative() ? worked.plusDays(1) : worked).toMinutes() / 60.0;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("weekSalary", String.format("%.2f", hours * seed.get("hourSalary").getAsDouble()));
            return result("1", "成功", data);
        }));
        server.route("GET", "/ypw/punch/record", call -> withUser(call, user -> {
            String[] month = String.valueOf(call.param("month")).split("-");
            if (month.length != 2 || !month[0].matches("\\d{4}") || !month[1].matches("\\d{1,2}")) {
                return result("0", "请选择月份", null);
            }
            String prefix = String.format("%s-%02d-", month[0], Integer.parseInt(month[1]));
            JsonArray list = new JsonArray();
            for (JsonElement punch : mine(punches, user)) {
                if (punch.getAsJsonObject().get("punchDate").getAsString().startsWith(prefix)) {
                    list.add(punch);
                }
            }
            return result("1", "成功", list);
        }));
        server.route("GET", "/ypw//date", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("date", now().format(TIME));
            return result("1", "成功", data);
        });
        // 工资预支：额度、可预支、打卡天数；打卡满三天才能预支，不超过可预支
        server.route("GET", "/ypw/advance/info", call -> withUser(call, user -> {
            JsonObject data = new JsonObject();
            data.add("amount", account(user).get("advanceTotal"));
            data.addProperty("advanceAmount", advanceable(user));
            data.addProperty("punchDays", punchDays(user));
            return result("1", "成功", data);
        }));
        server.route("POST", "/ypw/advance", call -> withUser(call, user -> {
            int amount;
            try {
                amount = Integer.parseInt(call.param("advanceAmount"));
            } catch (NumberFormatException e) {
                return result("0", "金额格式错误", null);
            }
            if (amount <= 0) {
                return result("0", "金额需大于0", null);
            }
            if (punchDays(user) < 3) {
                return result("0", "打卡不足三天,不能预支工资", null);
            }
            if (amount > advanceable(user)) {
                return result("0", "超出可预支金额上限", null);
            }
            JsonObject advance = record(user);
            advance.addProperty("advanceAmount", amount);
            advance.addProperty("settlement", false);
            synchronized (advances) {
                advances.add(advance);
            }
            return result("1", "申请提交成功", null);
        }));
        server.route("GET", "/ypw/advance", call -> withUser(call, user -> pageResult(mine(advances, user), call)));
        // 工资条（OkGo，{resultState, msg, data: [{id, factory}]}）
        server.route("GET", "/app//payslip", call -> withUser(call, user -> result("1", "成功", mine(payslips, user))));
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

    /** The worker's salary account, made empty at first use. */
    private JsonObject account(JsonObject user) {
        synchronized (accounts) {
            return accounts.computeIfAbsent(user.get("id").getAsString(), id -> {
                JsonObject account = new JsonObject();
                account.addProperty("userId", id);
                account.addProperty("salaryPassword", "");
                account.addProperty("zfbAccount", "");
                account.addProperty("advanceTotal", 0);
                return account;
            });
        }
    }

    private static boolean blank(JsonObject object, String key) {
        return !object.has(key) || object.get(key).isJsonNull() || object.get(key).getAsString().isEmpty();
    }

    /** The user's records, newest first. */
    private static JsonArray mine(List<JsonObject> records, JsonObject user) {
        JsonArray list = new JsonArray();
        synchronized (records) {
            for (int i = records.size() - 1; i >= 0; i--) {
                if (records.get(i).get("userId").getAsString().equals(user.get("id").getAsString())) {
                    list.add(records.get(i));
                }
            }
        }
        return list;
    }

    private static JsonObject byId(List<JsonObject> records, String id) {
        synchronized (records) {
            for (JsonObject record : records) {
                if (record.get("id").getAsString().equals(id)) {
                    return record;
                }
            }
        }
        return null;
    }

    private static JsonObject find(List<JsonObject> records, JsonObject user, String id) {
        JsonObject record = byId(records, id);
        return record != null && record.get("userId").getAsString().equals(user.get("id").getAsString()) ? record : null;
    }

    /** A new record of the user, with its id and time. */
    private JsonObject record(JsonObject user) {
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(nextId.getAndIncrement()));
        record.add("userId", user.get("id"));
        record.addProperty("createTime", now().format(TIME));
        return record;
    }

    /** BasePageBean: {list}, page `pageNum` (from 1) of `pageSize` */
    private static Map<String, Object> pageResult(JsonArray all, BackendServer.Call call) {
        int size = call.param("pageSize") == null ? 20 : Integer.parseInt(call.param("pageSize"));
        int from = ((call.param("pageNum") == null ? 1 : Integer.parseInt(call.param("pageNum"))) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            page.add(all.get(i));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page);
        return result("1", "成功", data);
    }

    static LocalDateTime now() {
        String fixed = System.getProperty("shuzhi.now");
        return fixed == null ? LocalDateTime.now(ZoneId.of("Asia/Shanghai")) : LocalDateTime.parse(fixed, TIME);
    }

    /** Today's punch: today's record, or last night's shift not yet ended. */
    private JsonObject today(JsonObject user) {
        LocalDate today = now().toLocalDate();
        for (JsonElement item : mine(punches, user)) {
            JsonObject punch = item.getAsJsonObject();
            LocalDate date = LocalDate.parse(punch.get("punchDate").getAsString());
            if (date.equals(today) || date.equals(today.minusDays(1))
                    && "1".equals(punch.get("punchType").getAsString()) && blank(punch, "endTime")) {
                return punch;
            }
        }
        return null;
    }

    private static String address(BackendServer.Call call) {
        String address = call.param("punchAddress");
        return address == null || address.isEmpty() || "null".equals(address) ? "未定位" : address;
    }

    private int punchDays(JsonObject user) {
        int days = 0;
        for (JsonElement punch : mine(punches, user)) {
            if (!blank(punch.getAsJsonObject(), "startTime")) {
                days++;
            }
        }
        return days;
    }

    private int advanceable(JsonObject user) {
        int left = account(user).get("advanceTotal").getAsInt();
        for (JsonElement advance : mine(advances, user)) {
            left -= advance.getAsJsonObject().get("advanceAmount").getAsInt();
        }
        return left;
    }

    /** A one-page PDF with one line of text. */
    private static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
