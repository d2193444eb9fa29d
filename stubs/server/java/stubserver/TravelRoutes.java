/* Part of the API stand-in (see ApiServer): VIP car, VVIP, CIP, car park and flights. */
package stubserver;

import static stubserver.Seed.list;
import static stubserver.Seed.map;
import static stubserver.Seed.of;
import static stubserver.Seed.str;
import static stubserver.Seed.where;

import stubserver.ApiServer.ApiError;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TravelRoutes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    /** Store keys of this area. */
    static final String FOLLOWED = "travel.followedFlights";
    static final String QUOTE = "travel.vipcarQuote";
    static final String SCORES = "travel.driverScores";

    private TravelRoutes() {
    }

    static void register(ApiServer s) {
        registerAirports(s);
        registerVipcar(s);
        registerVvip(s);
        registerCip(s);
        registerParking(s);
        registerFlights(s);
        s.route("/VirtualCard-v5/order/gotoPromActivity", r -> {
            Map<String, Object> order = order(s, r.require("orderNo"));
            if (order == null) {
                throw new ApiError("1", "订单不存在");
            }
            return of("action", null);
        });
    }

    // ---------------------------------------------------------------- airports

    private static void registerAirports(ApiServer s) {
        s.route("/VirtualCard-v6/trafficsite/list/limousine", r -> of("list", airportInfos(s, list(s.seed, "limousines"), false)));
        s.route("/VirtualCard-v6/trafficsite/listHot/limousine", r -> of("list", airportInfos(s, list(s.seed, "limousines"), true)));
        s.route("/VirtualCard-v6/trafficsite/list/vvip", r -> of("list", airportInfos(s, vvipPlaces(s), false)));
        s.route("/VirtualCard-v6/trafficsite/listHot/vvip", r -> of("list", airportInfos(s, vvipPlaces(s), true)));
        s.route("/VirtualCard-v6/trafficsite/list/cip", r -> of("list", airportRows(s, list(s.seed, "cips"))));
        s.route("/VirtualCard-v6/trafficsite/list/parking", r -> of("list", airportRows(s, list(s.seed, "parkings"))));
    }

    private static List<Map<String, Object>> vvipPlaces(ApiServer s) {
        List<Map<String, Object>> places = new ArrayList<>();
        for (Map<String, Object> a : list(s.seed, "vvipAirports")) {
            places.add(of("airportCode", a.get("code")));
        }
        return places;
    }

    static Map<String, Object> airport(ApiServer s, String code) throws ApiError {
        List<Map<String, Object>> found = where(list(s.seed, "airports"), "code", code);
        if (found.isEmpty()) {
            throw new ApiError("1", "没有这个机场");
        }
        return found.get(0);
    }

    private static String iata(ApiServer s, String code) {
        return str(map(s.seed, "travelIata"), code);
    }

    /**
     * An airport as AirportInfoBean reads it: type 1 an airport, 2 a railway station; abroad 1 home, 2 abroad
     * (LoungeRoutes.abroad), its country from the same site data.
     */
    static Map<String, Object> airportInfo(ApiServer s, String code) throws ApiError {
        Map<String, Object> a = airport(s, code);
        boolean station = "station".equals(str(a, "type"));
        return of("id", a.get("id"), "code", code, "name", a.get("name"), "shortName", shortName(a),
                "iataCode", iata(s, code), "cityName", a.get("cityName"),
                "countryName", LoungeRoutes.siteInfo(s, code).get("countryName"),
                "initial", a.get("initial"), "type", station ? 2 : 1, "abroad", Integer.parseInt(LoungeRoutes.abroad(s, code)));
    }

    private static String shortName(Map<String, Object> airport) {
        String name = str(airport, "name");
        return name.endsWith("国际机场") ? name.substring(0, name.length() - 4) : name;
    }

    /** The airports that hold one of the places, once each, in seed order (the hot ones only if asked). */
    private static List<Object> airportInfos(ApiServer s, List<Map<String, Object>> places, boolean hotOnly) throws ApiError {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : list(s.seed, "airports")) {
            if (!where(places, "airportCode", str(a, "code")).isEmpty() && (!hotOnly || Boolean.TRUE.equals(a.get("hot")))) {
                rows.add(airportInfo(s, str(a, "code")));
            }
        }
        return rows;
    }

    /** The same, as the rows of AirportListBean (the dialogs' airport lists): type 1 an airport abroad. */
    private static List<Object> airportRows(ApiServer s, List<Map<String, Object>> places) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : list(s.seed, "airports")) {
            if (!where(places, "airportCode", str(a, "code")).isEmpty()) {
                rows.add(of("id", Long.parseLong(str(a, "id")), "code", a.get("code"), "name", a.get("name"),
                        "cityName", a.get("cityName"), "countryName", LoungeRoutes.siteInfo(s, str(a, "code")).get("countryName"),
                        "initial", a.get("initial"), "type", "2".equals(LoungeRoutes.abroad(s, str(a, "code"))) ? 1 : 0, "rscount", 0));
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- VIP car

    private static void registerVipcar(ApiServer s) {
        s.route("/VirtualCard-v6/limousine/carTypeList", r -> {
            String code = r.require("airportCode");
            List<Map<String, Object>> found = where(list(s.seed, "limousines"), "airportCode", code);
            if (found.isEmpty()) {
                return of("state", "00", "tips", "该机场暂未开通礼宾车服务");
            }
            Map<String, Object> place = found.get(0);
            List<Object> cars = cars(place);
            List<Object> cities = new ArrayList<>();
            List<Object> areas = new ArrayList<>();
            for (Map<String, Object> area : list(place, "areas")) {
                areas.add(of("areaCode", area.get("areaCode"), "areaName", area.get("areaName")));
            }
            cities.add(of("cityName", place.get("cityName"), "cityCode", place.get("cityCode"),
                    "cityAround", place.get("cityAround"), "areaBeanList", areas));
            return of("state", "11", "data", of("airportInfo", airportInfo(s, code), "carTypeList", cars,
                    "defaultCarTypeList", cars, "cityList", cities));
        });
        s.route("/VirtualCard-v6/limousine/notice", r -> {
            String notice = str(map(s.seed, "limousineNotices"), r.require("type"));
            if (notice.isEmpty()) {
                return of("state", "00", "tips", "暂无须知");
            }
            return of("state", "11", "data", of("notice", notice));
        });
        s.route("/VirtualCard-v6/limousine/addrList", r -> {
            String keyword = r.param("keyword");
            String city = r.param("cityCode");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> a : list(s.seed, "limousineAddresses")) {
                boolean inCity = city.isEmpty() || city.equals(str(a, "cityCode"));
                if (inCity && (str(a, "name").contains(keyword) || str(a, "address").contains(keyword))) {
                    rows.add(of("name", a.get("name"), "address", a.get("address"), "cityCode", a.get("cityCode"),
                            "area", a.get("area"), "locationBean", of("lat", a.get("lat"), "lng", a.get("lng"))));
                }
            }
            return of("addressList", rows);
        });
        s.route("/VirtualCard-v8/limousine/cost", r -> {
            String code = r.require("airportCode");
            Map<String, Object> car = car(s, code, r.require("lpCode"));
            LocalDateTime when = minute(r.require("serviceDate"));
            Map<String, Object> address = addressAt(s, r.param("lat"), r.param("lng"));
            long km = address == null ? 30 : ((Number) address.get("km")).longValue();
            long base = ((Number) car.get("initPrice")).longValue();
            long distance = km * ((Number) car.get("perKm")).longValue();
            long night = when.getHour() >= 23 || when.getHour() < 6 ? 50 : 0;
            long price = base + distance + night;
            List<Object> lines = new ArrayList<>();
            lines.add(of("label", "起步价", "desc", base + "元"));
            lines.add(of("label", "里程费（" + km + "公里）", "desc", distance + "元"));
            if (night > 0) {
                lines.add(of("label", "夜间服务费", "desc", night + "元"));
            }
            Map<String, Object> quote = of("airportCode", code, "lpCode", car.get("code"), "carTypeDisp", car.get("carTypeDisp"),
                    "type", r.param("type"), "serviceDate", r.param("serviceDate"), "price", price);
            s.store.put(QUOTE, quote);
            return of("price", price, "priceDesc", price + "元", "duration", "预计行驶" + car.get("minutes") + "分钟",
                    "serviceCodes", car.get("code"), "priceList", List.of(of("title", "费用明细", "list", lines)));
        });
        s.route("/VirtualCard-v6/limousine/displayProvider", r -> {
            List<Object> rows = new ArrayList<>();
            if (!where(list(s.seed, "limousines"), "airportCode", r.param("airportCode")).isEmpty()
                    || r.param("airportCode").isEmpty()) {
                rows.add(of("label", "平台优选", "value", "0"));
                rows.add(of("label", "首汽约车", "value", "1"));
            }
            return of("list", rows);
        });
        // The save carries the passengers only: the airport, car, time and direction come from the
        // price call the VIP car screen makes first, and so does the amount that call worked out.
        s.route("/VirtualCard-v6/limousine/save", r -> {
            s.user();
            @SuppressWarnings("unchecked")
            Map<String, Object> quote = (Map<String, Object>) s.store.get(QUOTE);
            if (quote == null) {
                throw new ApiError("1", "请先计算价格");
            }
            Map<String, Object> details = new LinkedHashMap<>(quote);
            Object airportName = airport(s, str(quote, "airportCode")).get("name");
            details.put("airportName", airportName);
            details.putAll(of("name", r.require("name"), "phone", r.require("phone"), "telCode", r.param("telCode"),
                    "personNum", r.param("personNum"), "flightNumber", r.param("flightNumber"),
                    "address", r.param("address"), "addressDetail", r.param("addressDetail"),
                    "upAddress", pickup(quote) ? airportName : r.param("address"),
                    "downAddress", pickup(quote) ? r.param("address") : airportName,
                    "note", r.param("note"), "suppilerChoose", r.param("suppilerChoose"), "smsType", r.param("smsType")));
            Map<String, Object> order = OrderRoutes.create(s, "3", ((Number) quote.get("price")).doubleValue(), details);
            s.store.remove(QUOTE);
            return OrderRoutes.saved(order);
        });
        s.route("/VirtualCard-v7/index/getLimousineListsTip", r -> {
            Map<String, Object> trip = currentTrip(s);
            if (trip == null) {
                return of("exit", false, "tip", "", "icon", "", "tipAction", null);
            }
            return of("exit", true, "tip", "您有一个礼宾车行程：" + trip.get("title"), "icon", s.abs("/img/itinerary.png"),
                    "tipAction", Seed.view("ItineraryStateActivity", of("orderNo", trip.get("orderNo"))));
        });
        s.route("/VirtualCard-v7/index/getLimousineDetail", r -> {
            s.user();
            Map<String, Object> trip = currentTrip(s);
            if (trip == null) {
                throw new ApiError("1", "暂无礼宾车行程");
            }
            String orderNo = str(trip, "orderNo");
            String scored = str(scores(s), orderNo);
            List<Object> orderLines = new ArrayList<>();
            orderLines.add(of("key", "订单号", "value", orderNo, "phoneFlag", "false"));
            orderLines.add(of("key", "服务类型", "value", trip.get("title"), "phoneFlag", "false"));
            List<Object> carLines = new ArrayList<>();
            carLines.add(of("key", "司机", "value", trip.get("driverName"), "phoneFlag", "false"));
            carLines.add(of("key", "司机电话", "value", trip.get("driverPhone"), "phoneFlag", "true"));
            carLines.add(of("key", "车牌", "value", trip.get("carNo") + " " + trip.get("carModel"), "phoneFlag", "false"));
            return of("title", trip.get("title"), "upAddress", trip.get("upAddress"), "downAddress", trip.get("downAddress"),
                    "serviceTimeTag", "用车时间：", "serviceTime", trip.get("serviceTime"),
                    "downAddressTag", "预计到达：", "arriveTime", trip.get("arriveTime"), "remarkTip", "司机已接单，请保持电话畅通",
                    "backgroudUrl", s.abs("/img/itinerary_bg.png"), "carIcon", s.abs("/img/car.png"),
                    "orderInfo", of("title", "订单信息", "list", orderLines),
                    "carInfo", of("title", "车辆信息", "list", carLines),
                    "scoreMap", of("orderDriverId", "D" + orderNo, "score", scored),
                    "chatRoom", null, "reOrderOrder", null);
        });
        s.route("/VirtualCard-v6/limousine/makeEvaluate", r -> {
            s.user();
            Map<String, Object> trip = currentTrip(s);
            String driverOrder = r.require("orderDriverId");
            if (trip == null || !driverOrder.equals("D" + trip.get("orderNo"))) {
                throw new ApiError("1", "行程不存在");
            }
            int score = r.intParam("score", 0);
            if (score < 1 || score > 5) {
                throw new ApiError("1", "评分须为1到5星");
            }
            if (!str(scores(s), str(trip, "orderNo")).isEmpty()) {
                throw new ApiError("1", "已评价过");
            }
            scores(s).put(str(trip, "orderNo"), String.valueOf(score));
            return of("score", score);
        });
    }

    private static List<Object> cars(Map<String, Object> place) {
        List<Object> cars = new ArrayList<>();
        for (Map<String, Object> c : list(place, "cars")) {
            cars.add(of("id", c.get("code"), "code", c.get("code"), "carType", c.get("carType"), "carTypeDisp", c.get("carTypeDisp"),
                    "carModel", c.get("carModel"), "carSummary", c.get("carSummary"), "carTypeImg", "/img/car_" + c.get("carType") + ".png",
                    "carTypeCheckedImg", "/img/car_" + c.get("carType") + "_on.png", "initPrice", str(c, "initPrice"),
                    "initPriceDesc", c.get("initPrice") + "元", "limit", c.get("limit"), "timeLimit", "需提前2小时预订",
                    "cityName", place.get("cityName"), "cityCode", place.get("cityCode"), "cityAround", place.get("cityAround"),
                    "areaCode", place.get("areaCode"), "areaName", place.get("areaName")));
        }
        return cars;
    }

    private static Map<String, Object> car(ApiServer s, String airportCode, String code) throws ApiError {
        for (Map<String, Object> place : where(list(s.seed, "limousines"), "airportCode", airportCode)) {
            for (Map<String, Object> c : list(place, "cars")) {
                if (code.equals(str(c, "code")) || code.equals(str(c, "carType"))) {
                    return c;
                }
            }
        }
        throw new ApiError("1", "该机场没有这种车型");
    }

    private static Map<String, Object> addressAt(ApiServer s, String lat, String lng) {
        for (Map<String, Object> a : list(s.seed, "limousineAddresses")) {
            if (lat.equals(str(a, "lat")) && lng.equals(str(a, "lng"))) {
                return a;
            }
        }
        return null;
    }

    /** The signed-in user's VIP car trip: the latest booked one, or one the seed holds for the phone. */
    private static Map<String, Object> currentTrip(ApiServer s) {
        Object user = s.store.get("user");
        if (user == null) {
            return null;
        }
        String phone = str(castMap(user), "phone");
        String userId = str(castMap(user), "userId");
        List<Map<String, Object>> booked = new ArrayList<>();
        for (Map<String, Object> o : orders(s).values()) {
            if ("3".equals(str(o, "orderType")) && userId.equals(str(o, "userId"))
                    && !OrderRoutes.CANCELLED.equals(o.get("state"))) {
                booked.add(o);
            }
        }
        if (!booked.isEmpty()) {
            Map<String, Object> o = booked.get(booked.size() - 1);
            return of("orderNo", o.get("orderNo"), "title", (pickup(o) ? "接机 · " : "送机 · ") + o.get("carTypeDisp"),
                    "upAddress", o.get("upAddress"), "downAddress", o.get("downAddress"),
                    "serviceTime", o.get("serviceDate"), "arriveTime", "待定", "driverName", "待派司机", "driverPhone", "",
                    "carNo", "待定", "carModel", o.get("carTypeDisp"));
        }
        List<Map<String, Object>> seeded = where(list(s.seed, "limousineTrips"), "phone", phone);
        return seeded.isEmpty() ? null : seeded.get(0);
    }

    /** A pickup (flight 0 or train 2) starts at the airport; a drop-off ends there. */
    static boolean pickup(Map<String, Object> quote) {
        return "0".equals(str(quote, "type")) || "2".equals(str(quote, "type"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> scores(ApiServer s) {
        return (Map<String, Object>) s.store.computeIfAbsent(SCORES, k -> new LinkedHashMap<>());
    }

    // ---------------------------------------------------------------- VVIP

    private static void registerVvip(ApiServer s) {
        s.route("/VirtualCard-v6/vvip/index", r -> {
            String code = r.param("airportCode");
            List<Map<String, Object>> airports = where(list(s.seed, "vvipAirports"), "code", code);
            if (code.isEmpty() || airports.isEmpty()) {
                return of("state", "00", "tips", "该机场暂未开通要客服务");
            }
            Map<String, Object> va = airports.get(0);
            Map<String, Object> a = airport(s, code);
            List<Object> services = new ArrayList<>();
            for (Map<String, Object> v : where(list(s.seed, "vvipServices"), "airportCode", code)) {
                services.add(vvipService(s, v));
            }
            return of("state", "11", "data", of("vvipList", services,
                    "airportInfo", of("type", va.get("type"), "timeLimitLabel", va.get("timeLimitLabel"), "code", code,
                            "name", a.get("name"), "abroad", va.get("abroad"), "cityName", a.get("cityName"), "cityCode", "440100")));
        });
        s.route("/VirtualCard-v6/share/count/vvip", r -> {
            int count = 0;
            Object shares = s.store.get("shares");
            if (shares instanceof List) {
                for (Object share : (List<?>) shares) {
                    if (share instanceof Map && "vvip".equals(str(castMap(share), "pmCode"))
                            && r.param("airportCode").equals(str(castMap(share), "airportCode"))) {
                        count++;
                    }
                }
            }
            return of("label", count == 0 ? "" : count + "人分享了要客服务", "headImgList", new ArrayList<>());
        });
        s.route("/VirtualCard-v8/vvip/limousineList", r -> {
            String code = r.require("airportCode");
            Map<String, Object> a = airport(s, code);
            vvip(s, code, r.require("vvipCode"));
            List<Object> cars = new ArrayList<>();
            for (Map<String, Object> place : where(list(s.seed, "limousines"), "airportCode", code)) {
                for (Map<String, Object> c : list(place, "cars")) {
                    cars.add(of("id", c.get("code"), "code", c.get("code"), "iconUrl", s.abs("/img/car_" + c.get("carType") + ".png"),
                            "iconCheckedUrl", s.abs("/img/car_" + c.get("carType") + "_on.png"), "startingPrice", str(c, "initPrice"),
                            "carTypeDesc", c.get("carTypeDisp"), "carType", c.get("carType"), "carsName", c.get("carModel"),
                            "startingPriceDesc", c.get("initPrice") + "元", "numLimit", c.get("limit"), "timeLimit", "需提前6小时预订"));
                }
            }
            return of("airportCode", code, "airportName", a.get("name"),
                    "limousineJson", of("limousineList", cars, "defaultCarType", "1",
                            "serviceNote", of("title", "用车说明", "content", str(map(s.seed, "limousineNotices"), "1"))));
        });
        s.route("/VirtualCard-v5/vvip/additionServiceList", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> ad : where(list(s.seed, "vvipAdditions"), "airportCode", r.require("airportCode"))) {
                rows.add(of("code", ad.get("code"), "name", ad.get("name"), "clazz", ad.get("clazz"),
                        "priceDesc", ad.get("price") + "元", "numLimit", ad.get("numLimit")));
            }
            return of("additionServiceJson", of("list", rows));
        });
        s.route("/VirtualCard-v8/limousine/carTypeListByCity", r -> {
            List<Map<String, Object>> found = where(list(s.seed, "limousines"), "airportCode", r.require("airportCode"));
            if (found.isEmpty() || !r.param("cityCode").isEmpty() && !r.param("cityCode").equals(str(found.get(0), "cityCode"))) {
                return of("state", "00", "tips", "该地址不在服务范围内");
            }
            return of("state", "11", "data", of("defaultCarTypeList", cars(found.get(0))));
        });
        s.route("/VirtualCard-v5/vvip/cost", r -> {
            Map<String, Object> v = vvipAny(s, r.require("vvipCode"));
            String date = r.param("serveDate");
            if (date.isEmpty()) {
                return of("state", "00", "tips", "请选择服务时间");
            }
            List<String> extras = new ArrayList<>();
            for (String clazz : r.param("serviceClazz").split(",")) {
                for (Map<String, Object> ad : where(list(s.seed, "vvipAdditions"), "clazz", clazz)) {
                    extras.add(str(ad, "code"));
                }
            }
            List<Object> lines = new ArrayList<>();
            double total = vvipPrice(s, v, Math.max(1, r.intParam("num", 1)), r.param("limousineCode"), extras, lines);
            return of("state", "11", "price", total, "priceDesc", v.get("symbol") + money(total),
                    "serviceCodes", String.join(",", extras), "duration", "", "priceList", List.of(of("title", "费用明细", "list", lines)));
        });
        s.route("/VirtualCard-v5/vvip/save", r -> {
            s.user();
            Map<String, Object> v = vvipAny(s, r.require("vvipCode"));
            String type = r.param("limousineCode").isEmpty() ? "4" : "22";
            int num = Math.max(1, r.intParam("num", 1));
            Map<String, Object> details = of("airportCode", v.get("airportCode"),
                    "airportName", airport(s, str(v, "airportCode")).get("name"), "vvipCode", v.get("vvipCode"),
                    "label", v.get("label"), "serveDate", r.require("serveDate"), "num", num,
                    "name", r.require("name"), "phone", r.require("phone"), "telCode", r.param("telCode"),
                    "personNum", String.valueOf(num), "flightNumber", r.param("flightNumber"),
                    "limousineCode", r.param("limousineCode"), "serviceCodes", r.param("serviceCodes"),
                    "detailAddress", r.param("addressDetail"), "note", r.param("note"), "areaCode", r.param("areaCode"));
            List<String> extras = r.param("serviceCodes").isEmpty() ? List.of() : List.of(r.param("serviceCodes").split(","));
            double amount = vvipPrice(s, v, num, r.param("limousineCode"), extras, new ArrayList<>());
            // My orders shows the extra services by the seed's names (none: the line is hidden).
            List<String> added = new ArrayList<>();
            for (String extra : extras) {
                for (Map<String, Object> ad : where(list(s.seed, "vvipAdditions"), "code", extra)) {
                    added.add(str(ad, "name"));
                }
            }
            details.put("addProduct", String.join("、", added));
            return OrderRoutes.saved(OrderRoutes.create(s, type, amount, details));
        });
    }

    /**
     * The VVIP price, written once for the cost call and the save: the service per person, the car, and each
     * extra service (by code) per person; each part is added to lines as the cost call shows it.
     */
    private static double vvipPrice(ApiServer s, Map<String, Object> v, int num, String limousineCode,
                                    List<String> extras, List<Object> lines) throws ApiError {
        double unit = ((Number) v.get("price")).doubleValue();
        lines.add(of("label", v.get("label") + " × " + num, "desc", money(unit * num)));
        double total = unit * num;
        if (!limousineCode.isEmpty()) {
            Map<String, Object> car = car(s, str(v, "airportCode"), limousineCode);
            double carPrice = ((Number) car.get("initPrice")).doubleValue();
            lines.add(of("label", "礼宾车 " + car.get("carTypeDisp"), "desc", money(carPrice)));
            total += carPrice;
        }
        for (String code : extras) {
            for (Map<String, Object> ad : where(list(s.seed, "vvipAdditions"), "code", code)) {
                double p = ((Number) ad.get("price")).doubleValue() * num;
                lines.add(of("label", ad.get("name"), "desc", money(p)));
                total += p;
            }
        }
        return total;
    }

    private static Map<String, Object> vvipService(ApiServer s, Map<String, Object> v) {
        List<Object> items = new ArrayList<>();
        int i = 1;
        for (Object item : (List<?>) v.get("items")) {
            items.add(of("name", item, "imageUrl", s.abs("/img/vvip_item" + i++ + ".png")));
        }
        double price = ((Number) v.get("price")).doubleValue();
        return of("vvipCode", v.get("vvipCode"), "mode", v.get("mode"), "modeDesc", v.get("modeDesc"), "type", v.get("type"),
                "typeDesc", v.get("typeDesc"), "label", v.get("label"), "price", money(price), "priceDesc", v.get("symbol") + money(price),
                "symbol", v.get("symbol"), "batchNum", v.get("batchNum"), "serviceTypeDesc", v.get("serviceTypeDesc"),
                "notice", v.get("notice"), "itemList", items);
    }

    private static Map<String, Object> vvip(ApiServer s, String airportCode, String vvipCode) throws ApiError {
        Map<String, Object> v = vvipAny(s, vvipCode);
        if (!airportCode.equals(str(v, "airportCode"))) {
            throw new ApiError("1", "该机场没有这项服务");
        }
        return v;
    }

    private static Map<String, Object> vvipAny(ApiServer s, String vvipCode) throws ApiError {
        List<Map<String, Object>> found = where(list(s.seed, "vvipServices"), "vvipCode", vvipCode);
        if (found.isEmpty()) {
            throw new ApiError("1", "服务不存在");
        }
        return found.get(0);
    }

    private static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.ROOT, "%.2f", value);
    }

    private static String yuan(double value) {
        return "¥" + String.format(Locale.ROOT, "%.2f", value);
    }

    // ---------------------------------------------------------------- CIP

    private static void registerCip(ApiServer s) {
        s.route("/VirtualCard-v6/orderCip/listCip", r -> {
            String code = r.require("airportCode");
            Map<String, Object> a = airport(s, code);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> c : where(list(s.seed, "cips"), "airportCode", code)) {
                rows.add(of("cipId", c.get("cipId"), "cipCode", c.get("cipCode"), "cipName", c.get("cipName"),
                        "cipPrice", c.get("cipPrice"), "symbol", c.get("symbol"),
                        "serviceInfo", c.get("serviceInfo"), "purchaseNote", c.get("purchaseNote")));
            }
            return of("airportInfo", of("airportCode", code, "airportName", a.get("name")), "cipList", rows);
        });
        s.route("/VirtualCard-v5/orderCip/save", r -> {
            s.user();
            String code = r.require("airportCode");
            List<Map<String, Object>> found = where(where(list(s.seed, "cips"), "airportCode", code), "cipId", r.require("cipId"));
            if (found.isEmpty()) {
                throw new ApiError("1", "该机场没有这项服务");
            }
            int num = r.intParam("num", 0);
            if (num < 1) {
                throw new ApiError("1", "请选择购买数量");
            }
            double amount = ((Number) found.get(0).get("cipPrice")).doubleValue() * num;
            return OrderRoutes.saved(OrderRoutes.create(s, "7", amount, of("airportCode", code,
                    "airportName", airport(s, code).get("name"), "cipId", r.param("cipId"),
                    "cipName", found.get(0).get("cipName"), "num", num, "count", String.valueOf(num))));
        });
        s.route("/VirtualCard-v8/cip/cipList", r -> {
            String code = r.require("airportCode");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> c : coupons(s, "0")) {
                if (((List<?>) c.get("airports")).contains(code)) {
                    rows.add(couponRow(c));
                }
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v8/cip/mylist", r -> {
            List<Map<String, Object>> all = coupons(s, "1".equals(r.param("disableStatus")) ? "1" : "0");
            int page = Math.max(1, r.intParam("page", 1));
            List<Object> rows = new ArrayList<>();
            for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
                rows.add(couponRow(all.get(i)));
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v5/cip/detail", r -> {
            Map<String, Object> c = coupon(s, r.require("cipcouponNumber"));
            String number = str(c, "number");
            return of("code", number, "formatNum", number.replaceAll("(.{4})(?=.)", "$1 "), "useNum", c.get("useNum") + "人次",
                    "endTime", c.get("endTime"), "couponCompany", c.get("company"), "couponname", c.get("name"));
        });
        s.route("/VirtualCard-v5/cip/applyAirPort", r -> {
            Map<String, Object> c = coupon(s, r.require("cipcouponNumber"));
            List<Object> rows = new ArrayList<>();
            for (Object code : (List<?>) c.get("airports")) {
                rows.add(of("airPortName", airport(s, String.valueOf(code)).get("name"), "code", code));
            }
            return of("list", rows);
        });
    }

    /** The signed-in user's CIP coupons, valid ("0") or expired ("1"). */
    private static List<Map<String, Object>> coupons(ApiServer s, String disabled) throws ApiError {
        String phone = str(s.user(), "phone");
        List<Map<String, Object>> found = new ArrayList<>();
        String today = LocalDate.now().format(DAY);
        for (Map<String, Object> c : where(list(s.seed, "cipCoupons"), "phone", phone)) {
            boolean expired = str(c, "endTime").compareTo(today) < 0;
            if (expired == "1".equals(disabled)) {
                found.add(c);
            }
        }
        return found;
    }

    private static Map<String, Object> coupon(ApiServer s, String number) throws ApiError {
        List<Map<String, Object>> found = where(where(list(s.seed, "cipCoupons"), "phone", str(s.user(), "phone")), "number", number);
        if (found.isEmpty()) {
            throw new ApiError("1", "券不存在");
        }
        return found.get(0);
    }

    private static Map<String, Object> couponRow(Map<String, Object> c) {
        return of("couponCompany", c.get("company"), "endTime", c.get("endTime"), "couponname", c.get("name"),
                "useNum", c.get("useNum"), "cState", str(c, "endTime").compareTo(LocalDate.now().format(DAY)) < 0 ? "1" : "0",
                "cipcouponNumber", c.get("number"));
    }

    // ---------------------------------------------------------------- car park

    private static void registerParking(ApiServer s) {
        s.route("/VirtualCard-v6/parking/index", r -> {
            String code = r.require("airportCode");
            List<Map<String, Object>> parks = where(list(s.seed, "parkings"), "airportCode", code);
            if (parks.isEmpty()) {
                throw new ApiError("1", "该机场暂未开通停车服务");
            }
            Map<String, Object> info = airportInfo(s, code);
            List<Object> types = new ArrayList<>();
            Object defaultType = ((Map<?, ?>) parks.get(0)).get("typeId");
            for (Map<String, Object> p : parks) {
                types.add(of("parkingCode", p.get("parkingCode"), "priceDesc", p.get("priceDesc"), "title", p.get("title"),
                        "typeId", p.get("typeId")));
                if (Boolean.TRUE.equals(p.get("default"))) {
                    defaultType = p.get("typeId");
                }
            }
            return of("airportInfo", info, "defaultType", defaultType, "parkingType", types,
                    "remark", s.seed.get("parkingRemarks"), "parkingImg", null);
        });
        s.route("/VirtualCard-v6/parking/items", r -> {
            Map<String, Object> p = parking(s, r.require("airportCode"), r.require("parkingCode"));
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> item : list(p, "items")) {
                items.add(of("code", item.get("code"), "name", item.get("name"), "content", item.get("content")));
            }
            return of("parkingId", p.get("parkingId"), "remark", p.get("remark"), "timeMilisLimit", p.get("timeMilisLimit"),
                    "itemList", items, "terminalList", p.get("terminals"));
        });
        s.route("/VirtualCard-v5/orderParking/save", r -> {
            s.user();
            if (!"11".equals(r.param("orderType"))) {
                throw new ApiError("1", "订单类型错误");
            }
            Map<String, Object> p = parking(s, r.require("airportCode"), r.require("parkingCode"));
            if (!r.require("parkingId").equals(str(p, "parkingId"))) {
                throw new ApiError("1", "停车场不存在");
            }
            LocalDateTime park = compact(r.require("parkCarDate"));
            long limit = ((Number) p.get("timeMilisLimit")).longValue();
            if (park.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() - System.currentTimeMillis() < limit) {
                throw new ApiError("1", "泊车时间需提前" + limit / 3600000 + "小时预约");
            }
            String plate = r.require("licensePlateNumber");
            String phone = r.require("userPhone");
            if (!phone.matches("\\d{6,15}")) {
                throw new ApiError("1", "手机号格式不正确");
            }
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("airportCode", r.param("airportCode"));
            details.put("parkingCode", p.get("parkingCode"));
            details.put("parkingTitle", p.get("title"));
            details.put("userName", r.require("userName"));
            details.put("userPhone", phone);
            details.put("licensePlateNumber", plate);
            details.put("startFlight", r.param("startFlight"));
            details.put("parkCarDate", park.format(MINUTE));
            details.put("itemcodes", r.param("itemcodes"));
            details.put("terminalName", r.param("terminalName"));
            details.put("remark", r.param("remark"));
            // My orders shows the airport and the terminal, as the seed names them (the car park's own terminals).
            details.put("airportName", airport(s, r.param("airportCode")).get("name"));
            for (Map<String, Object> terminal : where(list(p, "terminals"), "name", r.param("terminalName"))) {
                details.put("terminal", terminal.get("name"));
            }
            Map<String, Object> order = OrderRoutes.book(s, "11", details);
            return of("orderNo", order.get("orderNo"), "title", "预约成功",
                    "content", "请于" + park.format(MINUTE) + "将车辆停至" + r.param("terminalName") + "泊车点");
        });
        s.route("/VirtualCard-v5/orderParking/update", r -> {
            s.user();
            Map<String, Object> order = ownOrder(s, r.require("orderNo"), "11");
            if (!OrderRoutes.BOOKED.equals(order.get("state"))) {
                throw new ApiError("1", "当前订单状态不能修改");
            }
            LocalDateTime park = compact(r.require("parkCarDate"));
            if (park.isBefore(LocalDateTime.now())) {
                throw new ApiError("1", "泊车时间不能早于现在");
            }
            order.put("parkCarDate", park.format(MINUTE));
            order.put("startFlight", r.param("startFlight"));
            return of("orderNo", order.get("orderNo"));
        });
        s.route("/VirtualCard-v5/orderParking/takeCar", r -> {
            s.user();
            Map<String, Object> order = ownOrder(s, r.require("orderNo"), "11");
            if (!OrderRoutes.BOOKED.equals(order.get("state"))) {
                throw new ApiError("1", "当前订单状态不能取车");
            }
            LocalDateTime park = minute(str(order, "parkCarDate"));
            Map<String, Object> p = parking(s, str(order, "airportCode"), str(order, "parkingCode"));
            List<Object> charges = new ArrayList<>();
            List<?> prices = (List<?>) p.get("priceDesc");
            for (Object line : prices) {
                String text = String.valueOf(line);
                charges.add(of("timeDesc", text.substring(0, text.indexOf(' ')), "amount", text.substring(text.indexOf(' ') + 1)));
            }
            // The least take time is a yyyyMMddHHmm number, as the confirm screen compares the picked time.
            long least = Long.parseLong(park.plusMinutes(20).format(COMPACT));
            LocalDateTime take = r.param("takeCarDate").isEmpty() ? park.plusDays(1) : compact(r.param("takeCarDate"));
            return of("leastTime", least, "symbol", "¥", "title", p.get("title") + " 取车", "orderAmount", parkingFee(p, park, take),
                    "parkingId", p.get("parkingId"), "remark", "泊车时间：" + order.get("parkCarDate"), "chargeList", charges);
        });
        s.route("/VirtualCard-v5/orderParking/takeCarSave", r -> {
            s.user();
            Map<String, Object> order = ownOrder(s, r.require("orderNo"), "11");
            if (!OrderRoutes.BOOKED.equals(order.get("state"))) {
                throw new ApiError("1", "当前订单状态不能取车");
            }
            LocalDateTime park = minute(str(order, "parkCarDate"));
            LocalDateTime take = compact(r.require("takeCarDate"));
            if (!take.isAfter(park.plusMinutes(19))) {
                throw new ApiError("1", "取车时间需在泊车时间之后");
            }
            Map<String, Object> p = parking(s, str(order, "airportCode"), str(order, "parkingCode"));
            // The car is taken: the order now has its fee and is paid through the payment chain.
            double fee = parkingFee(p, park, take);
            order.put("takeCarDate", take.format(MINUTE));
            order.put("backFlight", r.param("backFlight"));
            order.put("flightNumber", r.param("backFlight"));
            order.put("amount", fee);
            order.put("payAmount", fee);
            order.put("created", System.currentTimeMillis());
            order.put("state", OrderRoutes.UNPAID);
            return OrderRoutes.saved(order);
        });
    }

    private static Map<String, Object> parking(ApiServer s, String airportCode, String parkingCode) throws ApiError {
        List<Map<String, Object>> found = where(where(list(s.seed, "parkings"), "airportCode", airportCode), "parkingCode", parkingCode);
        if (found.isEmpty()) {
            throw new ApiError("1", "该机场没有这种停车服务");
        }
        return found.get(0);
    }

    /** The fee from the first line's first-day price and the second line's daily price (or the first line's). */
    private static double parkingFee(Map<String, Object> p, LocalDateTime from, LocalDateTime to) {
        List<?> prices = (List<?>) p.get("priceDesc");
        double first = number(String.valueOf(prices.get(0)));
        double daily = prices.size() > 1 ? number(String.valueOf(prices.get(1))) : first;
        long minutes = Math.max(1, java.time.Duration.between(from, to).toMinutes());
        long days = (minutes + 24 * 60 - 1) / (24 * 60);
        return first + (days - 1) * daily;
    }

    private static double number(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+(\\.\\d+)?)").matcher(text);
        return m.find() ? Double.parseDouble(m.group(1)) : 0;
    }

    // ---------------------------------------------------------------- orders of this area

    /** The one order store, which the payment chain and the order list read too. */
    static Map<String, Map<String, Object>> orders(ApiServer s) {
        return OrderRoutes.orders(s);
    }

    /** "0" while the order is not paid (car park bookings too), as the detail screens read it. */
    private static String payFlag(Map<String, Object> order) {
        return OrderRoutes.PAID.equals(order.get("state")) ? "1" : "0";
    }

    static Map<String, Object> order(ApiServer s, String orderNo) {
        return orders(s).get(orderNo);
    }

    private static Map<String, Object> ownOrder(ApiServer s, String orderNo, String type) throws ApiError {
        Map<String, Object> order = order(s, orderNo);
        if (order == null || !str(s.user(), "userId").equals(str(order, "userId")) || !type.equals(str(order, "orderType"))) {
            throw new ApiError("1", "订单不存在");
        }
        return order;
    }

    /**
     * The detail of one of this area's orders (car park 11, VVIP 4/22) in the shape OrderDetailActivity
     * and its fragments read, or null when the order is not this area's (the orders area answers those).
     */
    static Map<String, Object> orderDetail(ApiServer s, String orderNo) throws ApiError {
        Map<String, Object> order = order(s, orderNo);
        if (order == null) {
            return null;
        }
        if (!str(s.user(), "userId").equals(str(order, "userId"))) {
            throw new ApiError("1", "订单不存在");
        }
        String type = str(order, "orderType");
        if ("11".equals(type)) {
            return parkingDetail(s, order);
        }
        if ("4".equals(type) || "22".equals(type)) {
            return vvipDetail(s, order);
        }
        return null;
    }

    /** A VVIP order (4 without a car, 22 with one) as VvipUnpaidOrderFragment reads it. */
    private static Map<String, Object> vvipDetail(ApiServer s, Map<String, Object> order) throws ApiError {
        String orderNo = str(order, "orderNo");
        String state = str(order, "state");
        // Amounts as the payment chain shows them: the order amount, the discount, what was paid.
        double full = ((Number) order.get("amount")).doubleValue();
        double paid = ((Number) order.get("payAmount")).doubleValue();
        String amount = yuan(full);
        List<Object> buttons = new ArrayList<>();
        Map<String, Object> nextStep;
        if (OrderRoutes.UNPAID.equals(state)) {
            buttons.add(of("key", "cancel", "label", "取消订单"));
            buttons.add(of("key", "pay", "label", "去支付",
                    "action", Seed.view("PayActivity", of("orderNo", orderNo, "orderType", order.get("orderType")))));
            nextStep = of("title", "待支付", "content", "请尽快完成支付", "button", new ArrayList<>());
        } else if (OrderRoutes.CANCELLED.equals(state)) {
            nextStep = of("title", "订单已取消", "content", "期待再次为您服务", "button", new ArrayList<>());
        } else {
            nextStep = of("title", "预订成功", "content", "服务人员将与您联系", "button", new ArrayList<>());
        }
        List<Object> amounts = new ArrayList<>();
        amounts.add(of("label", order.get("label") + " × " + order.get("num"), "value", amount));
        if (full > paid) {
            amounts.add(of("label", "优惠抵扣", "value", "-" + yuan(full - paid)));
        }
        String actual = OrderRoutes.PAID.equals(state) ? yuan(paid) : "";
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("name", order.get("name"));
        detail.put("phone", order.get("phone"));
        detail.put("flightNumber", order.get("flightNumber"));
        detail.put("personNum", String.valueOf(order.get("num")));
        detail.put("trafficType", "1");
        detail.put("serviceDate", order.get("serveDate"));
        detail.put("vvipServiceDate", order.get("serveDate"));
        detail.put("subStatus", OrderRoutes.UNPAID.equals(state) ? "01" : "");
        detail.put("airportName", airport(s, str(order, "airportCode")).get("name"));
        detail.put("typeName", order.get("label"));
        detail.put("note", "");
        detail.put("limousineType", 0);
        detail.put("priceDesc", List.of(of("label", order.get("label"), "priceDesc", amount, "remark", "")));
        detail.put("costDetail", of("actualAmount", actual, "orderAmount", amount, "amountList", amounts));
        return of("commonInfo", of("orderNo", orderNo, "orderType", order.get("orderType"), "payFlag", payFlag(order),
                        "doFlag", "0", "stateImg", "", "orderDate", order.get("orderDate"),
                        "actualAmount", actual.isEmpty() ? yuan(paid) : actual),
                "detailInfo", detail, "orderTrack", of("nextStep", nextStep, "list", new ArrayList<>()),
                "buttonList", buttons, "promActIcon", "");
    }

    private static Map<String, Object> parkingDetail(ApiServer s, Map<String, Object> order) throws ApiError {
        String orderNo = str(order, "orderNo");
        String state = str(order, "state");
        Map<String, Object> airport = airport(s, str(order, "airportCode"));
        List<Object> track = new ArrayList<>();
        List<Object> buttons = new ArrayList<>();
        Map<String, Object> nextStep;
        if (OrderRoutes.CANCELLED.equals(state)) {
            nextStep = of("title", "订单已取消", "content", "期待再次为您服务", "button", new ArrayList<>());
        } else {
            track.add(of("date", order.get("orderDate"), "title", "预约成功", "subStatus", "01",
                    "description", of("airport", airport.get("name") + " " + order.get("terminalName"), "parkCarDate", order.get("parkCarDate"))));
            if (order.containsKey("takeCarDate")) {
                track.add(of("date", order.get("takeCarDate"), "title", "已预约取车", "subStatus", "13",
                        "description", of("flightNum", order.get("backFlight"), "takeCarDate", order.get("takeCarDate"))));
                nextStep = of("title", "等待取车", "content", "请于" + order.get("takeCarDate") + "到泊车点取车", "button", new ArrayList<>());
            } else {
                Map<String, Object> modify = Seed.view("CarParkModifyActivity", of("orderNo", orderNo,
                        "startFlight", order.get("startFlight"), "parkCarDate", order.get("parkCarDate")));
                Map<String, Object> take = Seed.view("CarGetActivity", of("orderNo", orderNo));
                buttons.add(of("key", "update", "action", modify));
                buttons.add(of("key", "cancel", "action", null));
                buttons.add(of("key", "appoint", "action", take));
                nextStep = of("title", "等待泊车", "content", "请于" + order.get("parkCarDate") + "将车辆停至泊车点", "button", new ArrayList<>());
            }
        }
        List<Object> common = new ArrayList<>();
        common.add(of("label", "订单号", "value", orderNo));
        common.add(of("label", "下单时间", "value", order.get("orderDate")));
        common.add(of("label", "停车服务", "value", order.get("parkingTitle")));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("userName", order.get("userName"));
        detail.put("userPhone", order.get("userPhone"));
        detail.put("licensePlateNumber", order.get("licensePlateNumber"));
        detail.put("startFlight", order.get("startFlight"));
        detail.put("parkCarDate", order.get("parkCarDate"));
        detail.put("takeCarDate", order.get("takeCarDate"));
        detail.put("backFlight", order.get("backFlight"));
        detail.put("costDetail", null);
        double amount = ((Number) order.get("amount")).doubleValue();
        return of("commonInfo", of("orderNo", orderNo, "orderType", "11", "payFlag", payFlag(order), "stateImg", "",
                        "remark", order.get("remark"), "actualAmount", amount > 0 ? money(amount) + "元" : "", "commonList", common),
                "orderTrack", of("nextStep", nextStep, "list", track),
                "detailInfo", detail,
                "productMap", of("imgUrl", s.abs("/img/parking.png"), "title", order.get("parkingTitle"),
                        "subTitle", airport.get("name"), "action", null),
                "buttonList", buttons, "promActIcon", "");
    }

    // ---------------------------------------------------------------- flights

    private static void registerFlights(ApiServer s) {
        s.route("/VirtualCard-v6/flight/list", r -> {
            LocalDate day = day(r.require("departDate"));
            String number = r.param("flightNo").trim().toUpperCase(Locale.ROOT);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> f : list(s.seed, "flights")) {
                boolean byNumber = !number.isEmpty() && str(f, "flightNo").equals(number);
                boolean byRoute = number.isEmpty() && iata(s, str(f, "dept")).equals(r.param("deptIataCode"))
                        && iata(s, str(f, "arr")).equals(r.param("arrIataCode"));
                if (byNumber || byRoute) {
                    rows.add(flight(s, f, day));
                }
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v7/flight/detail", r -> flight(s, seedFlight(s, r.require("flightNo")), day(r.require("departDate"))));
        s.route("/VirtualCard-v7/flight/attent", r -> {
            Map<String, Object> user = s.user();
            Map<String, Object> f = seedFlight(s, r.require("flightNo"));
            LocalDate day = day(r.require("departDate"));
            if (followed(s, user, str(f, "flightNo"), day) != null) {
                throw new ApiError("1", "已关注该航班");
            }
            String identity = r.param("identity");
            followedList(s, user).add(of("flightNo", f.get("flightNo"), "day", day.format(DAY),
                    "remarks", "1".equals(identity) ? "" : identity));
            return of("flightInfoId", flightInfoId(str(f, "flightNo"), day));
        });
        s.route("/VirtualCard-v6/flight/cancelAttent", r -> {
            Map<String, Object> user = s.user();
            Map<String, Object> entry = followed(s, user, r.require("flightNo").toUpperCase(Locale.ROOT), day(r.require("departDate")));
            if (entry == null) {
                throw new ApiError("1", "未关注该航班");
            }
            followedList(s, user).remove(entry);
            return of("flightNo", entry.get("flightNo"));
        });
        s.route("/VirtualCard-v7/flight/myList", r -> {
            Map<String, Object> user = s.user();
            boolean history = "1".equals(r.param("history"));
            LocalDate today = LocalDate.now();
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> entry : followedList(s, user)) {
                LocalDate day = LocalDate.parse(str(entry, "day"), DAY);
                if (day.isBefore(today) == history) {
                    all.add(flight(s, seedFlight(s, str(entry, "flightNo")), day));
                }
            }
            int page = Math.max(1, r.intParam("page", 1));
            return of("list", all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10)));
        });
        s.route("/VirtualCard-v7/flight/addRemarks", r -> {
            Map<String, Object> user = s.user();
            String id = r.require("flightInfoId");
            for (Map<String, Object> entry : followedList(s, user)) {
                if (id.equals(flightInfoId(str(entry, "flightNo"), LocalDate.parse(str(entry, "day"), DAY)))) {
                    String remarks = r.param("remarks");
                    if (remarks.length() > 20) {
                        throw new ApiError("1", "备注不能超过20个字");
                    }
                    entry.put("remarks", remarks);
                    return of("remarks", remarks);
                }
            }
            throw new ApiError("1", "请先关注该航班");
        });
        s.route("/VirtualCard-v7/flight/productsSort", r -> {
            String code = r.require("airportCode");
            List<Object> sections = new ArrayList<>();
            String[][] kinds = {{"lounges", "lounge", "贵宾厅", "LoungeDetailActivity", "LoungeListActivity"},
                    {"restaurants", "restaurant", "餐厅", "RestaurantDetailActivity", "RestaurantListActivity"}};
            int sort = 1;
            for (String[] kind : kinds) {
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> p : where(list(s.seed, kind[0]), "airportCode", code)) {
                    items.add(of("name", p.get("name"), "location", p.get("location"), "imgUrl", s.abs(str(p, "imgUrl")),
                            "score", p.get("score"), "type", kind[1], "sort", items.size() + 1,
                            "action", Seed.view(kind[3], of("code", p.get("code"), "name", p.get("name")))));
                }
                if (!items.isEmpty()) {
                    sections.add(of("type", kind[1], "sort", String.valueOf(sort++), "imgUrl", "",
                            "title", of("name", kind[2], "action", Seed.view(kind[4], of("airportCode", code))), "list", items));
                }
            }
            return of("sortList", sections);
        });
    }

    private static Map<String, Object> seedFlight(ApiServer s, String flightNo) throws ApiError {
        List<Map<String, Object>> found = where(list(s.seed, "flights"), "flightNo", flightNo.trim().toUpperCase(Locale.ROOT));
        if (found.isEmpty()) {
            throw new ApiError("1", "没有找到该航班");
        }
        return found.get(0);
    }

    private static String flightInfoId(String flightNo, LocalDate day) {
        return flightNo + day.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** One flight on one day as FlightBean reads it, with the signed-in user's follow and remark. */
    private static Map<String, Object> flight(ApiServer s, Map<String, Object> f, LocalDate day) throws ApiError {
        Map<String, Object> dept = airport(s, str(f, "dept"));
        Map<String, Object> arr = airport(s, str(f, "arr"));
        LocalDateTime deptAt = LocalDateTime.of(day, java.time.LocalTime.parse(str(f, "deptTime")));
        LocalDateTime arrAt = LocalDateTime.of(day, java.time.LocalTime.parse(str(f, "arrTime")));
        if (arrAt.isBefore(deptAt)) {
            arrAt = arrAt.plusDays(1);
        }
        Object user = s.store.get("user");
        Map<String, Object> entry = user == null ? null : followed(s, castMap(user), str(f, "flightNo"), day);
        LocalDateTime now = LocalDateTime.now();
        String status = now.isAfter(arrAt) ? "到达" : now.isAfter(deptAt) ? "起飞" : "计划";
        String statusCode = now.isAfter(arrAt) ? "A10" : now.isAfter(deptAt) ? "D10" : "P10";
        long minutes = java.time.Duration.between(now, deptAt).toMinutes();
        String untilDept = minutes <= 0 ? "" : minutes / 60 + "小时" + minutes % 60 + "分";
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("flightNo", f.get("flightNo"));
        bean.put("flightCompany", f.get("company"));
        bean.put("deptCity", dept.get("cityName"));
        bean.put("deptAirportName", dept.get("name"));
        bean.put("deptShortName", shortName(dept));
        bean.put("deptFullName", dept.get("name"));
        bean.put("deptCode", dept.get("code"));
        bean.put("deptIataCode", iata(s, str(dept, "code")));
        bean.put("arrCity", arr.get("cityName"));
        bean.put("arrAirportName", arr.get("name"));
        bean.put("arrShortName", shortName(arr));
        bean.put("arrFullName", arr.get("name"));
        bean.put("arrCode", arr.get("code"));
        bean.put("arrIataCode", iata(s, str(arr, "code")));
        bean.put("deptTime", f.get("deptTime"));
        bean.put("arrTime", f.get("arrTime"));
        bean.put("deptDate", day.format(DateTimeFormatter.ofPattern("MM月dd日")));
        bean.put("arrDate", arrAt.toLocalDate().format(DateTimeFormatter.ofPattern("MM月dd日")));
        bean.put("flightDate", day.format(DAY));
        bean.put("stdFlightDate", day.format(DAY));
        bean.put("deptDateTime", deptAt.format(MINUTE));
        bean.put("arrDateTime", arrAt.format(MINUTE));
        bean.put("terminalDepart", f.get("terminalDepart"));
        bean.put("terminalArrive", f.get("terminalArrive"));
        bean.put("boardingGate", f.get("gate"));
        bean.put("BaggageId", f.get("baggage"));
        bean.put("currentStatus", status);
        bean.put("currentStatusCode", statusCode);
        bean.put("timeType", "计划");
        bean.put("disOfDeptTime", untilDept);
        bean.put("flightInfoId", flightInfoId(str(f, "flightNo"), day));
        bean.put("flightId", flightInfoId(str(f, "flightNo"), day));
        bean.put("focused", entry == null ? 0 : 1);
        bean.put("focusDesc", entry == null ? "关注" : "已关注");
        bean.put("remarks", entry == null ? "" : entry.get("remarks"));
        return bean;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> followedList(ApiServer s, Map<String, Object> user) {
        Map<String, List<Map<String, Object>>> all = (Map<String, List<Map<String, Object>>>) s.store
                .computeIfAbsent(FOLLOWED, k -> new LinkedHashMap<>());
        return all.computeIfAbsent(str(user, "userId"), k -> new ArrayList<>());
    }

    private static Map<String, Object> followed(ApiServer s, Map<String, Object> user, String flightNo, LocalDate day) {
        for (Map<String, Object> entry : followedList(s, user)) {
            if (flightNo.equals(str(entry, "flightNo")) && day.format(DAY).equals(str(entry, "day"))) {
                return entry;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }

    private static LocalDate day(String text) throws ApiError {
        try {
            return LocalDate.parse(text.trim(), DAY);
        } catch (DateTimeParseException e) {
            throw new ApiError("1", "日期格式不正确");
        }
    }

    private static LocalDateTime minute(String text) throws ApiError {
        try {
            return LocalDateTime.parse(text.trim(), MINUTE);
        } catch (DateTimeParseException e) {
            throw new ApiError("1", "时间格式不正确");
        }
    }

    /** A time sent as "yyyyMMddHHmm", or with its separators ("yyyy-MM-dd HH:mm"). */
    private static LocalDateTime compact(String text) throws ApiError {
        try {
            return LocalDateTime.parse(text.replaceAll("[-: ]", ""), COMPACT);
        } catch (DateTimeParseException e) {
            throw new ApiError("1", "时间格式不正确");
        }
    }
}
