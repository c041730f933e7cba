package server;

import static server.BackendServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * 闪职网's jobs, companies, stores and messages, from data.json (banners, positionTypes, regions,
 * enterprises, stores, positions, messages). Per user, in memory: the followed companies and the
 * delivery records (报名). Image paths in the data are served as URLs of this server.
 */
class ShanzhiJobApi {

    private static final String[] ACTIVE_TYPES = {"", "刚刚发布", "6小时内", "一天以内", "一周内", "一个周前"};

    private final BackendServer server;
    private final ShanzhiApi api;
    /** phone → followed enterprise ids, in the order followed */
    private final Map<String, Set<Integer>> focus = new ConcurrentHashMap<>();
    /** phone → ids of the positions applied for, latest first */
    private final Map<String, List<Integer>> deliveries = new ConcurrentHashMap<>();

    ShanzhiJobApi(BackendServer server, ShanzhiApi api) {
        this.server = server;
        this.api = api;
    }

    private List<JsonObject> all(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject byId(String key, String id) {
        for (JsonObject o : all(key)) {
            if (o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        throw new ShanzhiApi.Refusal(1, "数据不存在");
    }

    private String file(JsonObject o, String key) {
        if (!o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        List<String> urls = new ArrayList<>();
        for (String path : o.get(key).getAsString().split(",")) {
            if (!path.isEmpty()) {
                urls.add(path.startsWith("/") ? server.url() + path : path);
            }
        }
        return String.join(",", urls);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** A position as the job lists show it (CommonListBean). */
    private Map<String, Object> item(JsonObject job) {
        JsonObject company = byId("enterprises", job.get("enterpriseId").getAsString());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", job.get("id").getAsInt());
        m.put("positionName", str(job, "positionName"));
        m.put("activeTypeStr", ACTIVE_TYPES[job.get("activeType").getAsInt()]);
        m.put("ageLimit", str(job, "ageLimit"));
        m.put("educationStr", str(job, "educationStr"));
        m.put("enterpriseName", str(company, "enterpriseName"));
        m.put("logoImg", file(company, "logoImg"));
        m.put("positionArea", job.get("positionCity").getAsString() + job.get("positionArea").getAsString());
        m.put("positionTags", str(job, "positionTags"));
        m.put("rewardLevel", job.get("rewardLevel").getAsInt());
        m.put("hourSalary", str(job, "hourSalary"));
        m.put("salary", str(job, "salary"));
        return m;
    }

    private Map<String, Object> jobs(BackendServer.Call call, Predicate<JsonObject> filter) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject job : all("positions")) {
            if (filter.test(job)) {
                items.add(item(job));
            }
        }
        return reply(0, "", ShanzhiApi.page(call, items));
    }

    private static boolean matches(BackendServer.Call call, String param, JsonObject job, String field) {
        String wanted = call.param(param);
        return wanted == null || wanted.isEmpty() || wanted.equals(job.get(field).getAsString());
    }

    private static Map<String, Object> list(Object list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    private Set<Integer> focusOf(String phone) {
        return focus.computeIfAbsent(phone, p -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private List<Integer> deliveriesOf(String phone) {
        return deliveries.computeIfAbsent(phone, p -> Collections.synchronizedList(new ArrayList<>()));
    }

    void register() {
        route("/app/banner", call -> {
            JsonArray banners = new JsonArray();
            for (JsonObject b : all("banners")) {
                JsonObject copy = b.deepCopy();
                copy.addProperty("cover", file(b, "cover"));
                banners.add(copy);
            }
            return reply(0, "", list(banners));
        });
        route("/app/position/type", call -> reply(0, "", list(server.data.get("positionTypes"))));
        // 搜索：关键字 wk（职位名或公司名），地区、工种、发布时间、全职/兼职
        route("/app/position/search", call -> {
            String wk = call.param("wk");
            return jobs(call, job -> (wk == null || wk.isEmpty() || job.get("positionName").getAsString().contains(wk)
                    || str(byId("enterprises", job.get("enterpriseId").getAsString()), "enterpriseName").contains(wk))
                    && matches(call, "positionProvincial", job, "positionProvincial")
                    && matches(call, "positionCity", job, "positionCity")
                    && matches(call, "positionArea", job, "positionArea")
                    && matches(call, "positionType", job, "positionType")
                    && matches(call, "activeType", job, "activeType")
                    && matches(call, "rewardType", job, "rewardType"));
        });
        route("/app/position/hot", call -> jobs(call, job -> job.get("hot").getAsBoolean()));
        route("/app/position/common/{type}", call -> jobs(call,
                job -> job.getAsJsonArray("common").contains(new com.google.gson.JsonPrimitive(call.path.get("type")))));
        route("/app/position/same/{positionType}/{id}", call -> jobs(call,
                job -> job.get("positionType").getAsString().equals(call.path.get("positionType"))
                        && !job.get("id").getAsString().equals(call.path.get("id"))));
        route("/app/position/detail/{id}", call -> {
            String phone = api.login(call);
            JsonObject job = byId("positions", call.path.get("id"));
            job.addProperty("browseCount", job.get("browseCount").getAsInt() + 1);
            JsonObject company = byId("enterprises", job.get("enterpriseId").getAsString());
            Map<String, Object> m = item(job);
            for (String key : new String[]{"positionType", "enterpriseId", "rewardType", "browseCount"}) {
                m.put(key, job.get(key).getAsInt());
            }
            for (String key : new String[]{"inductionReward", "jobDescription", "requirements", "salaryPackage",
                    "workAddress", "contactNumber"}) {
                m.put(key, str(job, key));
            }
            m.put("enterpriseAddress", str(company, "enterpriseArea") + str(company, "address"));
            m.put("deliveried", deliveriesOf(phone).contains(job.get("id").getAsInt()) ? 1 : 0);
            return reply(0, "", m);
        });

        // 报名：需先完善个人信息
        api.route("PUT", "/app/delivery/{id}", call -> {
            String phone = api.login(call);
            int id = byId("positions", call.path.get("id")).get("id").getAsInt();
            if (!api.users.get(phone).has("info")) {
                throw new ShanzhiApi.Refusal(1, "请先完善个人信息");
            }
            List<Integer> applied = deliveriesOf(phone);
            if (applied.contains(id)) {
                throw new ShanzhiApi.Refusal(1, "已报名该职位");
            }
            applied.add(0, id);
            return reply(0, "报名成功", null);
        });
        route("/app/delivery", call -> {
            List<Integer> applied = new ArrayList<>(deliveriesOf(api.login(call)));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Integer id : applied) {
                items.add(item(byId("positions", String.valueOf(id))));
            }
            return reply(0, "", ShanzhiApi.page(call, items));
        });

        route("/app/region/province", call -> {
            List<String> names = new ArrayList<>(server.data.getAsJsonObject("regions").keySet());
            return reply(0, "", list(names));
        });
        route("/app/region/city/{province}", call -> {
            JsonObject province = server.data.getAsJsonObject("regions").getAsJsonObject(call.path.get("province"));
            if (province == null) {
                throw new ShanzhiApi.Refusal(1, "省份不存在");
            }
            return reply(0, "", list(new ArrayList<>(province.keySet())));
        });
        route("/app/region/area/{city}/{province}", call -> {
            JsonObject province = server.data.getAsJsonObject("regions").getAsJsonObject(call.path.get("province"));
            if (province == null || !province.has(call.path.get("city"))) {
                throw new ShanzhiApi.Refusal(1, "城市不存在");
            }
            return reply(0, "", list(province.get(call.path.get("city"))));
        });

        // 关注企业（先于 /app/enterprise/{id}）
        route("/app/enterprise/focus", call -> {
            List<Integer> ids = new ArrayList<>(focusOf(api.login(call)));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Integer id : ids) {
                JsonObject company = byId("enterprises", String.valueOf(id));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", id);
                for (String key : new String[]{"enterpriseName", "enterpriseArea", "enterpriseScale", "industry"}) {
                    m.put(key, str(company, key));
                }
                m.put("logoImg", file(company, "logoImg"));
                items.add(m);
            }
            return reply(0, "", ShanzhiApi.page(call, items));
        });
        api.route("PUT", "/app/enterprise/focus/{id}", call -> {
            int id = byId("enterprises", call.path.get("id")).get("id").getAsInt();
            focusOf(api.login(call)).add(id);
            return reply(0, "关注成功", null);
        });
        api.route("DELETE", "/app/enterprise/focus/{id}", call -> {
            int id = byId("enterprises", call.path.get("id")).get("id").getAsInt();
            if (!focusOf(api.login(call)).remove(id)) {
                throw new ShanzhiApi.Refusal(1, "未关注该企业");
            }
            return reply(0, "已取消关注", null);
        });
        route("/app/enterprise/position/{id}", call -> {
            byId("enterprises", call.path.get("id"));
            return jobs(call, job -> job.get("enterpriseId").getAsString().equals(call.path.get("id")));
        });
        route("/app/enterprise/{id}", call -> {
            String phone = api.login(call);
            JsonObject company = byId("enterprises", call.path.get("id"));
            Map<String, Object> m = new LinkedHashMap<>();
            for (String key : new String[]{"enterpriseName", "enterpriseArea", "address", "synopsis"}) {
                m.put(key, str(company, key));
            }
            m.put("logoImg", file(company, "logoImg"));
            m.put("enterpriseAtlas", file(company, "enterpriseAtlas"));
            m.put("followed", focusOf(phone).contains(company.get("id").getAsInt()) ? 1 : 0);
            return reply(0, "", m);
        });

        route("/app/store", call -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonObject store : all("stores")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", store.get("id").getAsInt());
                m.put("enterpriseName", str(store, "enterpriseName"));
                m.put("address", str(store, "address"));
                m.put("contactNumber", str(store, "contactNumber"));
                m.put("logoImg", file(store, "logoImg"));
                items.add(m);
            }
            return reply(0, "", ShanzhiApi.page(call, items));
        });
        route("/app/store/{id}", call -> {
            JsonObject store = byId("stores", call.path.get("id"));
            Map<String, Object> m = new LinkedHashMap<>();
            for (String key : new String[]{"enterpriseName", "address", "contactNumber"}) {
                m.put(key, str(store, key));
            }
            m.put("enterpriseAtlas", file(store, "enterpriseAtlas"));
            return reply(0, "", m);
        });
        // 门店职位：positionType 0 全部工种，1 短期工（兼职），2 有入职奖励
        route("/app/store/{id}/position", call -> {
            String id = byId("stores", call.path.get("id")).get("id").getAsString();
            String type = call.param("positionType");
            return jobs(call, job -> job.has("storeId") && !job.get("storeId").isJsonNull()
                    && job.get("storeId").getAsString().equals(id)
                    && ("1".equals(type) ? job.get("rewardType").getAsInt() == 1
                    : !"2".equals(type) || !job.get("inductionReward").getAsString().isEmpty()));
        });

        route("/app/message", call -> {
            api.login(call);
            return reply(0, "", ShanzhiApi.page(call, all("messages")));
        });
    }

    private void route(String pattern, BackendServer.Handler handler) {
        api.route("GET", pattern, handler);
    }
}
