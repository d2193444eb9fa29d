/* Part of the API stand-in (see ApiServer): the Me tab's rows and the settings. */
package stubserver;

import static stubserver.Seed.of;

import stubserver.ApiServer.ApiError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MeRoutes {
    /** Footprints per page of the consumption history. */
    static final int PAGE_SIZE = 10;

    private MeRoutes() {
    }

    static void register(ApiServer s) {
        footprints(s);
        itinerary(s);
        messages(s);
        help(s);
        contacts(s);
    }

    /** The seed items of a list that belong to the signed-in user (by phone). */
    private static List<Map<String, Object>> mine(ApiServer s, String key) throws ApiError {
        return Seed.where(Seed.list(s.seed, key), "phone", Seed.str(s.user(), "phone"));
    }

    /** A store map of this area, per signed-in user. */
    @SuppressWarnings("unchecked")
    private static <T> T perUser(ApiServer s, String key, T empty) throws ApiError {
        Map<String, Object> byUser = (Map<String, Object>) s.store.computeIfAbsent(key, k -> new LinkedHashMap<>());
        return (T) byUser.computeIfAbsent(Seed.str(s.user(), "userId"), k -> empty);
    }

    /** A lounge or restaurant of the seed by code, or an empty map. */
    private static Map<String, Object> place(ApiServer s, String code) {
        for (String key : new String[]{"lounges", "restaurants"}) {
            List<Map<String, Object>> found = Seed.where(Seed.list(s.seed, key), "code", code);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return new LinkedHashMap<>();
    }

    private static String airportName(ApiServer s, String code) {
        List<Map<String, Object>> found = Seed.where(Seed.list(s.seed, "airports"), "code", code);
        return found.isEmpty() ? "" : Seed.str(found.get(0), "name");
    }

    private static int type(Map<String, Object> footprint) {
        return ((Number) footprint.get("type")).intValue();
    }

    // The consumption history, its monthly summary and one record's detail.
    private static void footprints(ApiServer s) {
        s.route("/VirtualCard-v7/consumeRecord/list", r -> {
            List<Map<String, Object>> records = mine(s, "footprints");
            int page = Math.max(1, r.intParam("page", 1));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(records.size(), page * PAGE_SIZE); i++) {
                list.add(record(s, records.get(i)));
            }
            return of("list", list);
        });
        s.route("/VirtualCard-v7/share/monthStarByUserId", r -> {
            List<Map<String, Object>> records = mine(s, "footprints");
            int lounges = 0;
            int restaurants = 0;
            int reviews = 0;
            Set<String> airports = new LinkedHashSet<>();
            for (Map<String, Object> record : records) {
                if (type(record) == 1) {
                    lounges++;
                } else {
                    restaurants++;
                }
                if (record.get("review") != null) {
                    reviews++;
                }
                airports.add(Seed.str(place(s, Seed.str(record, "place")), "airportCode"));
            }
            return of("combineTitle", "已到访 " + airports.size() + " 个机场\n共消费 " + records.size() + " 次",
                    "list", java.util.Arrays.asList(
                            of("num", String.valueOf(lounges), "desc", "贵宾厅"),
                            of("num", String.valueOf(restaurants), "desc", "餐厅"),
                            of("num", String.valueOf(airports.size()), "desc", "机场"),
                            of("num", String.valueOf(reviews), "desc", "点评")));
        });
        s.route("/VirtualCard-v7/consumeRecord/loungeDetail", r -> detail(s, "transsequNo", r.require("transsequNo")));
        s.route("/VirtualCard-v7/consumeRecord/resDetail", r -> detail(s, "orderCode", r.require("orderCode")));
    }

    /** One footprint as the history list shows it: the record, its review if any, and their actions. */
    private static Map<String, Object> record(ApiServer s, Map<String, Object> footprint) {
        Map<String, Object> place = place(s, Seed.str(footprint, "place"));
        int type = type(footprint);
        Map<String, Object> extras = type == 1
                ? of("type", 1, "transsequNo", Seed.str(footprint, "transsequNo"))
                : of("type", 2, "orderCode", Seed.str(footprint, "orderCode"));
        Map<String, Object> detail = Seed.view("UserHistoryDetailActivity", extras);
        String people = type == 1 ? Seed.str(footprint, "personCount") + " 人" : "￥" + Seed.str(footprint, "actualPrice");
        Map<String, Object> map = of("date", 0, "productCode", Seed.str(place, "code"), "productName", Seed.str(place, "name"),
                "transsequNo", Seed.str(footprint, "transsequNo"), "orderCode", Seed.str(footprint, "orderCode"),
                "action", detail, "consumeTime", Seed.str(footprint, "consumeTime"), "proName", Seed.str(place, "name"),
                "airportName", airportName(s, Seed.str(place, "airportCode")),
                "content", Seed.str(place, "name") + " <b>" + people + "</b>", "title", Seed.str(place, "name"),
                "thumUrl", s.abs(Seed.str(place, "imgUrl")), "type", type);
        Object review = footprint.get("review");
        Map<String, Object> share = null;
        if (review != null) {
            @SuppressWarnings("unchecked")
            Map<String, Object> given = (Map<String, Object>) review;
            share = of("id", 1, "content", Seed.str(given, "content"), "time", Seed.str(given, "time"),
                    "username", "", "head", "", "device", "android");
        }
        // Without a review the row offers to write one about the place.
        Map<String, Object> write = Seed.view("ShareAddActivity", of("name", Seed.str(place, "name"),
                "code", Seed.str(place, "code"), "codeType", type == 1 ? "lounge" : "restaurant",
                "airportName", airportName(s, Seed.str(place, "airportCode"))));
        return of("action", write, "footprintMap", map, "shareMap", share);
    }

    private static Map<String, Object> detail(ApiServer s, String key, String value) throws ApiError {
        List<Map<String, Object>> found = Seed.where(mine(s, "footprints"), key, value);
        if (found.isEmpty()) {
            throw new ApiError("1", "消费记录不存在");
        }
        Map<String, Object> footprint = found.get(0);
        Map<String, Object> place = place(s, Seed.str(footprint, "place"));
        Map<String, Object> detail = of("type", String.valueOf(type(footprint)), "imgUrl", s.abs(Seed.str(place, "imgUrl")),
                "airportName", airportName(s, Seed.str(place, "airportCode")),
                "consumeTime", Seed.str(footprint, "consumeTime"), "remark", Seed.str(footprint, "remark"),
                "info", Seed.str(footprint, "info"), "transsequNo", Seed.str(footprint, "transsequNo"),
                "orderCode", Seed.str(footprint, "orderCode"), "name", Seed.str(s.user(), "username"));
        if (type(footprint) == 1) {
            detail.putAll(of("loungeName", Seed.str(place, "name"), "point", Seed.str(footprint, "point"),
                    "personCount", Seed.str(footprint, "personCount"), "partnerCount", Seed.str(footprint, "partnerCount"),
                    "dragonCard", Seed.str(footprint, "cardName")));
        } else {
            detail.putAll(of("restaurantName", Seed.str(place, "name"), "price", Seed.str(footprint, "price"),
                    "couponPrice", Seed.str(footprint, "couponPrice"), "actualPrice", Seed.str(footprint, "actualPrice")));
        }
        return detail;
    }

    // The user's trips, grouped by date; "history" = "1" asks for the past ones.
    private static void itinerary(ApiServer s) {
        s.route("/VirtualCard-v6/schedule/myList", r -> {
            boolean past = "1".equals(r.param("history"));
            // A trip's date is kept as days from today, so the seed's trips stay ahead of (or behind) the clock.
            java.time.LocalDate today = java.time.LocalDate.now();
            Map<String, List<Map<String, Object>>> byDate = new java.util.TreeMap<>();
            for (Map<String, Object> trip : mine(s, "itineraries")) {
                long inDays = ((Number) trip.get("inDays")).longValue();
                String date = today.plusDays(inDays).toString();
                if (past == (inDays < 0)) {
                    Map<String, Object> entry = new LinkedHashMap<>(trip);
                    entry.remove("phone");
                    entry.remove("inDays");
                    if (entry.containsKey("imgUrl")) {
                        entry.put("imgUrl", s.abs(Seed.str(trip, "imgUrl")));
                    }
                    byDate.computeIfAbsent(date, d -> new ArrayList<>()).add(entry);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> day : byDate.entrySet()) {
                list.add(of("key", day.getKey(), "value", day.getValue()));
            }
            return of("list", list);
        });
    }

    // The message centre. Cleared and read message ids are kept per user.
    private static void messages(ApiServer s) {
        s.route("/VirtualCard-v6/userMsg/getLatestMsgs", r -> {
            Set<String> cleared = perUser(s, "meClearedMsgs", new LinkedHashSet<String>());
            Set<String> read = perUser(s, "meReadMsgs", new LinkedHashSet<String>());
            Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
            Map<String, Integer> unread = new LinkedHashMap<>();
            for (Map<String, Object> msg : Seed.list(s.seed, "messages")) {
                String id = Seed.str(msg, "id");
                if (cleared.contains(id)) {
                    continue;
                }
                String type = Seed.str(msg, "msgType");
                Map<String, Object> last = latest.get(type);
                if (last == null || Seed.str(msg, "time").compareTo(Seed.str(last, "time")) > 0) {
                    latest.put(type, msg);
                }
                unread.merge(type, read.contains(id) ? 0 : 1, Integer::sum);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> msg : latest.values()) {
                String type = Seed.str(msg, "msgType");
                list.add(of("msgType", type, "title", Seed.str(msg, "typeTitle"), "content", Seed.str(msg, "content"),
                        "iconUrl", s.abs(Seed.str(msg, "icon")), "unReadNum", String.valueOf(unread.get(type)),
                        "action", msg.get("action")));
            }
            return of("list", list);
        });
        s.route("/VirtualCard-v6/userMsg/getTotalUnReadNum", r -> of("num", unread(s)));
        s.route("/VirtualCard-v6/userMsg/clear", r -> {
            String type = r.require("msgType");
            Set<String> cleared = perUser(s, "meClearedMsgs", new LinkedHashSet<String>());
            for (Map<String, Object> msg : Seed.list(s.seed, "messages")) {
                if ("-1".equals(type) || type.equals(Seed.str(msg, "msgType"))) {
                    cleared.add(Seed.str(msg, "id"));
                }
            }
            return of("num", unread(s));
        });
        s.route("/VirtualCard-v6/userMsg/updateReadStatusAll", r -> {
            String type = r.require("msgType");
            Set<String> read = perUser(s, "meReadMsgs", new LinkedHashSet<String>());
            for (Map<String, Object> msg : Seed.list(s.seed, "messages")) {
                if ("-1".equals(type) || type.equals(Seed.str(msg, "msgType"))) {
                    read.add(Seed.str(msg, "id"));
                }
            }
            return of("num", unread(s));
        });
    }

    private static int unread(ApiServer s) throws ApiError {
        Set<String> cleared = perUser(s, "meClearedMsgs", new LinkedHashSet<String>());
        Set<String> read = perUser(s, "meReadMsgs", new LinkedHashSet<String>());
        int num = 0;
        for (Map<String, Object> msg : Seed.list(s.seed, "messages")) {
            String id = Seed.str(msg, "id");
            if (!cleared.contains(id) && !read.contains(id)) {
                num++;
            }
        }
        return num;
    }

    // The FAQ, feedback and the update check.
    private static void help(ApiServer s) {
        s.route("/VirtualCard-v4/question/list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> q : Seed.where(Seed.list(s.seed, "questions"), "type", r.param("type").isEmpty() ? "0" : r.param("type"))) {
                list.add(of("title", Seed.str(q, "title"), "context", Seed.str(q, "context")));
            }
            return of("state", "11", "list", list);
        });
        s.route("/VirtualCard-v6/question/category", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : Seed.list(s.seed, "feedbackCategories")) {
                list.add(of("name", Seed.str(c, "name"), "type", Seed.str(c, "type")));
            }
            return of("list", list);
        });
        s.route("/VirtualCard-v6/question/addAdvise", r -> {
            s.user();
            String type = r.require("type");
            if (Seed.where(Seed.list(s.seed, "feedbackCategories"), "type", type).isEmpty()) {
                throw new ApiError("1", "反馈类型不存在");
            }
            String content = r.param("content").trim();
            if (content.isEmpty()) {
                throw new ApiError("1", "请填写反馈内容");
            }
            List<String> images = new ArrayList<>();
            for (String image : r.param("image").split(",")) {
                if (!image.isEmpty()) {
                    images.add(image);
                }
            }
            List<Map<String, Object>> advices = perUser(s, "meAdvices", new ArrayList<Map<String, Object>>());
            advices.add(of("type", type, "content", content, "images", images));
            return of("id", String.valueOf(advices.size()));
        });
        s.route("/VirtualCard-v7/index/upgradePrompt", r -> {
            Map<String, Object> latest = Seed.map(s.seed, "appVersion");
            String version = Seed.str(latest, "latestVersion");
            boolean newer = compareVersions(version, r.param("version")) > 0
                    && !version.equals(s.store.get("meUpgradeLater"));
            return of("needUpdate", newer ? 1 : 0, "forceUpdate", latest.get("forceUpdate"), "latestVersion", version,
                    "downloadUrl", s.abs(Seed.str(latest, "downloadUrl")), "title", Seed.str(latest, "title"),
                    "size", Seed.str(latest, "size"), "content", latest.get("content"));
        });
        // "Later": the offer of this version is not repeated.
        s.route("/VirtualCard-v7/index/upgradeLater", r -> {
            s.store.put("meUpgradeLater", Seed.str(Seed.map(s.seed, "appVersion"), "latestVersion"));
            return of();
        });
    }

    /** Compares dotted version numbers ("8.1" > "8.0.9"); an empty version is the oldest. */
    static int compareVersions(String a, String b) {
        String[] x = a.isEmpty() ? new String[0] : a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return x.length == 0 && y.length > 0 ? -1 : 0;
    }

    // Frequent contacts, seeded per user and then kept in the store.
    private static void contacts(ApiServer s) {
        s.route("/VirtualCard-v7/userFriend/list", r -> of("list", friends(s)));
        s.route("/VirtualCard-v7/userFriend/save", r -> {
            String name = r.param("name").trim();
            String phone = r.param("phone").trim();
            if (name.isEmpty() || phone.isEmpty()) {
                throw new ApiError("1", "请填写联系人姓名和手机号");
            }
            List<Map<String, Object>> friends = friends(s);
            String id = r.param("id");
            Map<String, Object> friend = null;
            for (Map<String, Object> f : friends) {
                if (!id.isEmpty() && id.equals(Seed.str(f, "id"))) {
                    friend = f;
                }
            }
            if (friend == null) {
                if (!id.isEmpty()) {
                    throw new ApiError("1", "联系人不存在");
                }
                int next = friends.size() + 1;
                for (Map<String, Object> f : friends) {
                    next = Math.max(next, Integer.parseInt(Seed.str(f, "id").substring(1)) + 1);
                }
                friend = of("id", "F" + next);
                friends.add(friend);
            }
            friend.put("name", name);
            friend.put("phone", phone);
            friend.put("telCode", r.param("telCode").isEmpty() ? "86" : r.param("telCode"));
            return of("id", friend.get("id"));
        });
        s.route("/VirtualCard-v7/userFriend/delete", r -> {
            String id = r.require("id");
            if (!friends(s).removeIf(f -> id.equals(Seed.str(f, "id")))) {
                throw new ApiError("1", "联系人不存在");
            }
            return of();
        });
    }

    private static List<Map<String, Object>> friends(ApiServer s) throws ApiError {
        List<Map<String, Object>> seeded = new ArrayList<>();
        for (Map<String, Object> c : mine(s, "contacts")) {
            seeded.add(of("id", Seed.str(c, "id"), "name", Seed.str(c, "name"), "phone", Seed.str(c, "contactPhone"),
                    "telCode", Seed.str(c, "telCode")));
        }
        return perUser(s, "meContacts", seeded);
    }
}
