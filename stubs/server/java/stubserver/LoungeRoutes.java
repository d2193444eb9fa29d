/* Part of the API stand-in (see ApiServer): airports, search, lounges and the map. */
package stubserver;

import static stubserver.Seed.list;
import static stubserver.Seed.map;
import static stubserver.Seed.of;
import static stubserver.Seed.str;
import static stubserver.Seed.where;

import stubserver.ApiServer.ApiError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LoungeRoutes {
    private LoungeRoutes() {
    }

    static void register(ApiServer s) {
        registerSites(s);
        registerSearch(s);
        registerLounges(s);
        registerBuy(s);
    }

    // ---- airports and stations

    private static void registerSites(ApiServer s) {
        s.route("/VirtualCard-v6/trafficsite/list/index", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> a : list(s.seed, "airports")) {
                rows.add(site(s, a));
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v6/trafficsite/listHot/index", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> a : list(s.seed, "airports")) {
                if (Boolean.TRUE.equals(a.get("hot")) || "station".equals(str(a, "type"))) {
                    rows.add(site(s, a));
                }
            }
            return of("list", rows);
        });
        // The site nearest to the reported position.
        s.route("/VirtualCard-v6/trafficsite/nearby", r -> {
            double lon = number(r.require("longitude"));
            double lat = number(r.require("latitude"));
            Map<String, Object> nearest = null;
            double best = Double.MAX_VALUE;
            for (Map<String, Object> a : list(s.seed, "airports")) {
                double dx = number(str(a, "longitude")) - lon;
                double dy = number(str(a, "latitude")) - lat;
                double d = dx * dx + dy * dy;
                if (d < best) {
                    best = d;
                    nearest = a;
                }
            }
            Map<String, Object> reply = site(s, nearest);
            reply.put("cityId", str(siteInfo(s, str(nearest, "code")), "cityId"));
            return reply;
        });
    }

    /** An airport or station as the site lists carry it: type "1" airport, "2" station; abroad "1" home, "2" abroad. */
    private static Map<String, Object> site(ApiServer s, Map<String, Object> a) {
        Map<String, Object> info = siteInfo(s, str(a, "code"));
        return of("id", a.get("id"), "code", a.get("code"), "name", a.get("name"), "shortName", shortName(str(a, "name")),
                "cityName", a.get("cityName"), "countryName", info.get("countryName"), "iataCode", info.get("iataCode"),
                "type", "station".equals(str(a, "type")) ? "2" : "1", "abroad", abroad(s, str(a, "code")),
                "initial", a.get("initial"));
    }

    /**
     * Whether an airport or station is at home ("1") or abroad ("2"), from the seed's site data: the one rule
     * for every list that carries the flag (ChooseAirportActivity puts "1" in its first tab, 国内).
     */
    static String abroad(ApiServer s, String code) {
        return "2".equals(str(siteInfo(s, code), "abroad")) ? "2" : "1";
    }

    static Map<String, Object> siteInfo(ApiServer s, String code) {
        return map(map(s.seed, "loungeSites"), code);
    }

    /** "广州白云国际机场" → "广州白云": the name without its kind. */
    static String shortName(String name) {
        return name.replace("国际机场", "").replace("机场", "");
    }

    private static double number(String text) throws ApiError {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new ApiError("1", "坐标格式不正确");
        }
    }

    // ---- search

    private static void registerSearch(ApiServer s) {
        s.route("/VirtualCard-v7/search/getHotSearch", r -> {
            List<Object> items = new ArrayList<>();
            for (Object key : (List<?>) s.seed.get("loungeHotSearch")) {
                items.add(of("key", key));
            }
            return of("hotItem", items);
        });
        s.route("/VirtualCard-v7/search/getHistorySearch", r -> of("latestItem", new ArrayList<>(history(s))));
        s.route("/VirtualCard-v7/search/clear", r -> {
            history(s).clear();
            return of("result", "1");
        });
        s.route("/VirtualCard-v8/search/search", r -> {
            String airport = r.require("airportCode");
            String keyword = r.require("keyword").trim();
            String type = r.param("type");
            if (!type.isEmpty() && !"index".equals(type)) {
                // A list's own search (ProductSearchActivity): the places of that one type.
                String screen = "lounge".equals(type) ? "LoungeDetailActivity" : "restaurant".equals(type)
                        ? "RestaurantDetailActivity" : "ShoppingDetailActivity";
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> p : matches(list(s.seed, type + "s"), airport, keyword)) {
                    rows.add(IndexRoutes.place(s, p, screen));
                }
                return of("list", rows);
            }
            if (s.store.get("user") != null) {
                List<String> history = history(s);
                history.remove(keyword);
                history.add(0, keyword);
            }
            List<Object> airports = new ArrayList<>();
            for (Map<String, Object> a : list(s.seed, "airports")) {
                if (str(a, "name").contains(keyword) || str(a, "cityName").contains(keyword)) {
                    List<Object> services = new ArrayList<>();
                    if (!where(list(s.seed, "lounges"), "airportCode", str(a, "code")).isEmpty()) {
                        services.add(of("name", "贵宾厅", "action", Seed.view("LoungeListActivity", of("airportCode", a.get("code")))));
                    }
                    airports.add(of("title", "机场", "name", a.get("name"), "code", a.get("code"),
                            "shortName", shortName(str(a, "name")), "cityName", a.get("cityName"), "service", services));
                }
            }
            List<Object> products = new ArrayList<>();
            addTab(s, products, "贵宾厅", "lounge", matches(list(s.seed, "lounges"), airport, keyword), "LoungeDetailActivity");
            addTab(s, products, "餐厅", "restaurant", matches(list(s.seed, "restaurants"), airport, keyword), "RestaurantDetailActivity");
            return of("airportList", of("list", airports), "productsList", products, "defaultTab", 0);
        });
    }

    private static List<Map<String, Object>> matches(List<Map<String, Object>> places, String airport, String keyword) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : where(places, "airportCode", airport)) {
            if (str(p, "name").contains(keyword) || str(p, "location").contains(keyword) || str(p, "tags").contains(keyword)) {
                found.add(p);
            }
        }
        return found;
    }

    private static void addTab(ApiServer s, List<Object> tabs, String label, String type, List<Map<String, Object>> found, String screen) {
        if (found.isEmpty()) {
            return;
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : found) {
            rows.add(IndexRoutes.place(s, p, screen));
        }
        tabs.add(of("tab", label, "type", type, "list", rows));
    }

    /** The signed-in user's search words, newest first. */
    @SuppressWarnings("unchecked")
    static List<String> history(ApiServer s) throws ApiError {
        String phone = str(s.user(), "phone");
        Map<String, List<String>> all = (Map<String, List<String>>) s.store.computeIfAbsent("loungeSearchHistory", k -> new LinkedHashMap<>());
        return all.computeIfAbsent(phone, k -> new ArrayList<>());
    }

    // ---- lounges: list, filter, detail, reviews, combos, map

    private static void registerLounges(ApiServer s) {
        s.route("/VirtualCard-v7/lounge/category", r -> {
            String airport = r.require("airportCode");
            String type = r.param("loungeType");
            List<Map<String, Object>> lounges = where(where(list(s.seed, "lounges"), "airportCode", airport), "loungeType", type);
            // Only the filter values that some lounge of the tab matches are offered.
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> group : list(s.seed, "loungeFilters")) {
                List<Object> values = new ArrayList<>();
                for (Map<String, Object> value : list(group, "value")) {
                    for (Map<String, Object> l : lounges) {
                        if (str(value, "filterKey").equals(facet(l, str(group, "key")))) {
                            values.add(of("label", value.get("label"), "filterKey", value.get("filterKey")));
                            break;
                        }
                    }
                }
                if (!values.isEmpty()) {
                    groups.add(of("label", group.get("label"), "key", group.get("key"), "value", values));
                }
            }
            return of("list", groups);
        });
        s.route("/VirtualCard-v8/lounge/filterList", r -> {
            String airport = r.require("airportCode");
            List<Map<String, Object>> lounges = where(where(list(s.seed, "lounges"), "airportCode", airport), "loungeType", r.param("loungeType"));
            for (Map<String, Object> group : list(s.seed, "loungeFilters")) {
                String chosen = r.param(str(group, "key"));
                if (!chosen.isEmpty()) {
                    List<Map<String, Object>> kept = new ArrayList<>();
                    for (Map<String, Object> l : lounges) {
                        if (chosen.equals(facet(l, str(group, "key")))) {
                            kept.add(l);
                        }
                    }
                    lounges = kept;
                }
            }
            lounges = new ArrayList<>(lounges);
            if ("1".equals(r.param("sortType"))) { // by popularity: the score
                lounges.sort(Comparator.comparingDouble((Map<String, Object> l) -> Double.parseDouble(str(l, "score"))).reversed());
            } else if ("2".equals(r.param("sortType"))) { // by the number of reviews
                lounges.sort(Comparator.comparingInt((Map<String, Object> l) -> Integer.parseInt(str(l, "commentCount"))).reversed());
            }
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> l : lounges) {
                Map<String, Object> row = IndexRoutes.place(s, l, "LoungeDetailActivity");
                row.put("productLocation", of("state", str(details(s, str(l, "code")), "mapped")));
                rows.add(row);
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v7/lounge/detail", r -> {
            Map<String, Object> l = lounge(s, r.require("code"));
            Map<String, Object> d = details(s, str(l, "code"));
            Map<String, Object> airport = where(list(s.seed, "airports"), "code", str(l, "airportCode")).get(0);
            List<Object> images = new ArrayList<>();
            for (Object url : (List<?>) d.get("images")) {
                images.add(of("url", s.abs(String.valueOf(url))));
            }
            List<Object> tags = new ArrayList<>();
            for (Object tag : (List<?>) l.get("tags")) {
                tags.add(of("name", tag));
            }
            String location = str(l, "location");
            return of("code", l.get("code"), "name", l.get("name"), "loungeType", l.get("loungeType"),
                    "airportCode", l.get("airportCode"), "airportName", airport.get("name"),
                    "completeLocation", airport.get("name") + " " + location, "simpleLocation", location,
                    "businesshours", d.get("businesshours"), "rule", d.get("rule"), "applyItems", d.get("applyItems"),
                    "flag", "1", "shareAction", Seed.view("ShareAddActivity", of("code", l.get("code"), "name", l.get("name"),
                            "codeType", "1", "airportName", airport.get("name"))),
                    "productLocation", of("state", d.get("mapped")), "tagList", tags, "imagesList", images,
                    "comboset", combos(s, d),
                    "locationInfo", new ArrayList<>(Arrays.asList(of("key", "位置", "value", location))),
                    "enInfo", new ArrayList<>(Arrays.asList(of("key", "Location", "value", location.replace("国内出发", "Domestic Departures").replace("国际出发", "International Departures")))));
        });
        s.route("/VirtualCard-v6/lounge/buttonShow", r -> {
            Map<String, Object> l = lounge(s, r.require("code"));
            Map<String, Object> d = details(s, str(l, "code"));
            return of("buyButton", of("label", "立即购买 ¥" + d.get("price"), "color", "#FA4A3D",
                            "action", Seed.view("LoungeBuyActivity", of("code", l.get("code")))),
                    "cardButton", null);
        });
        s.route("/VirtualCard-v6/share/count/lounge", r -> {
            Map<String, Object> l = lounge(s, r.require("code"));
            return of("score", l.get("score"), "scoreDesc", l.get("score") + "分", "label", l.get("commentCount") + "条评价");
        });
        s.route("/VirtualCard-v7/lounge/combosetList", r -> {
            Map<String, Object> l = lounge(s, r.require("code"));
            return of("list", combos(s, details(s, str(l, "code"))));
        });
        s.route("/VirtualCard-v8/product/getProductLocation", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> l : where(list(s.seed, "lounges"), "airportCode", r.require("airportCode"))) {
                rows.add(of("state", str(details(s, str(l, "code")), "mapped")));
            }
            return of("list", rows);
        });
    }

    /** The value of a lounge for a filter group: its terminal or its area, read from its location. */
    private static String facet(Map<String, Object> lounge, String key) {
        String location = str(lounge, "location");
        if ("terminal".equals(key)) {
            return location.split(" ")[0].toUpperCase(Locale.ROOT);
        }
        if ("area".equals(key)) {
            return location.contains("国际") ? "international" : "domestic";
        }
        return "";
    }

    private static Map<String, Object> lounge(ApiServer s, String code) throws ApiError {
        List<Map<String, Object>> found = where(list(s.seed, "lounges"), "code", code);
        if (found.isEmpty()) {
            throw new ApiError("1", "该贵宾厅不存在");
        }
        return found.get(0);
    }

    private static Map<String, Object> details(ApiServer s, String code) {
        return map(map(s.seed, "loungeDetails"), code);
    }

    private static List<Object> combos(ApiServer s, Map<String, Object> details) {
        List<Object> combos = new ArrayList<>();
        for (Map<String, Object> c : list(details, "combos")) {
            List<Object> values = new ArrayList<>();
            for (Object item : (List<?>) c.get("items")) {
                values.add(of("name", item));
            }
            combos.add(of("name", c.get("name"), "imgUrl", s.abs(str(c, "imgUrl")), "serviceTime", c.get("serviceTime"),
                    "comboDetail", new ArrayList<>(Arrays.asList(of("label", "套餐内容", "available", "1", "value", values)))));
        }
        return combos;
    }

    // ---- buying lounge access

    private static void registerBuy(ApiServer s) {
        s.route("/VirtualCard-v7/orderLoungeserv/getPrice", r -> {
            Map<String, Object> l = lounge(s, r.require("code"));
            Map<String, Object> d = details(s, str(l, "code"));
            double price = number(str(d, "price"));
            List<Object> limits = new ArrayList<>();
            for (Object pair : (List<?>) d.get("limits")) {
                limits.add(of("key", ((List<?>) pair).get(0), "value", ((List<?>) pair).get(1)));
            }
            return of("loungeCode", l.get("code"), "loungeName", l.get("name"), "imgUrl", s.abs(str(l, "imgUrl")),
                    "expiryDes", "购买后<font color='#FA4A3D'>30天</font>内有效", "saleprice", price,
                    "salepriceDisp", "¥" + str(d, "price"), "rmbSign", "¥",
                    "buyTips", "1. 请凭登机牌入厅\n2. 购买后30天内有效\n3. 未使用可申请退款", "limits", limits,
                    "guide", null);
        });
        s.route("/VirtualCard-v6/verify/getVerifiCode", r -> {
            String phone = r.require("phone");
            if (!phone.matches("\\d{6,15}")) {
                throw new ApiError("1", "手机号格式不正确");
            }
            String code = String.valueOf(100000 + Math.abs((phone + r.param("source") + s.calls.size()).hashCode()) % 900000);
            verifyCodes(s).put(r.param("source") + ":" + phone, code);
            return of("phone", phone);
        });
        s.route("/VirtualCard-v6/verify/checkCode", r -> {
            String sent = verifyCodes(s).get(r.param("source") + ":" + r.require("phone"));
            if (sent == null || !sent.equals(r.param("verifyCode"))) {
                throw new ApiError("1", "验证码错误");
            }
            verifyCodes(s).put("checked:" + r.param("source") + ":" + r.param("phone"), sent);
            return of("result", "1");
        });
        s.route("/VirtualCard-v6/orderLoungeserv/save", r -> {
            Map<String, Object> l = lounge(s, r.require("loungeCode"));
            int num = r.intParam("num", 0);
            if (num < 1) {
                throw new ApiError("1", "购买数量不正确");
            }
            String name = r.require("loungeUserName");
            String phone = r.require("loungeUserPhone");
            Object user = s.store.get("user");
            // A guest's order was allowed by the checked SMS code of the purchaser's phone.
            String buyer = user != null ? str(s.user(), "phone") : "1".equals(r.param("self")) ? phone : r.require("userPhone");
            if (user == null && verifyCodes(s).get("checked:orderLoungeServ:" + buyer) == null) {
                throw new ApiError("1", "请先验证手机号");
            }
            double price = number(str(details(s, str(l, "code")), "price"));
            Map<String, Object> airport = where(list(s.seed, "airports"), "code", str(l, "airportCode")).get(0);
            // The row in My orders shows the lounge, its airport and the number of people, all from the seed.
            return OrderRoutes.saved(OrderRoutes.create(s, "8", price * num, of("loungeCode", l.get("code"),
                    "loungeName", l.get("name"), "airportCode", l.get("airportCode"), "airportName", airport.get("name"),
                    "thumUrl", s.abs(str(l, "imgUrl")), "num", num, "loungeUserName", name, "loungeUserPhone", phone,
                    "loungeTelCode", r.param("loungeTelCode"), "self", r.param("self"), "buyerPhone", buyer,
                    "userId", user == null ? "" : s.user().get("userId"))));
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> verifyCodes(ApiServer s) {
        return (Map<String, String>) s.store.computeIfAbsent("verifyCodes", k -> new LinkedHashMap<>());
    }
}
