/* Part of the API stand-in (see ApiServer): restaurants, meals and shops. */
package stubserver;

import static stubserver.Seed.list;
import static stubserver.Seed.map;
import static stubserver.Seed.of;
import static stubserver.Seed.str;
import static stubserver.Seed.where;

import stubserver.ApiServer.ApiError;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RestaurantRoutes {
    private RestaurantRoutes() {
    }

    static void register(ApiServer s) {
        restaurants(s);
        discounts(s);
        mealTickets(s);
        mealCoupons(s);
        shops(s);
        flashSales(s);
        cashCoupons(s);
    }

    // ---- restaurants: list, filters, detail ----

    private static void restaurants(ApiServer s) {
        s.route("/VirtualCard-v8/restaurant/list", r -> {
            List<Map<String, Object>> found = new ArrayList<>(where(list(s.seed, "restaurants"), "airportCode", r.require("airportCode")));
            String clazz = r.param("clazz");
            String terminal = r.param("terminal");
            found.removeIf(item -> !clazz.isEmpty() && !tags(item).contains(clazz)
                    || !terminal.isEmpty() && !str(item, "location").startsWith(terminal));
            sort(found, r.param("sortType"));
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> item : found) {
                rows.add(IndexRoutes.place(s, item, "RestaurantDetailActivity"));
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v7/restaurant/category", r -> of("list",
                filters(where(list(s.seed, "restaurants"), "airportCode", r.require("airportCode")))));
        s.route("/VirtualCard-v7/restaurant/clazz", r -> {
            Set<String> kinds = new LinkedHashSet<>();
            for (Map<String, Object> item : where(list(s.seed, "restaurants"), "airportCode", r.require("airportCode"))) {
                kinds.addAll(tags(item));
            }
            return of("list", new ArrayList<>(kinds));
        });
        s.route("/VirtualCard-v6/restaurant/detail", r -> {
            Map<String, Object> item = restaurant(s, r.require("code"));
            Map<String, Object> extra = map(map(s.seed, "restaurantDetails"), str(item, "code"));
            String code = str(item, "code");
            String airportCode = str(item, "airportCode");
            List<Object> images = new ArrayList<>();
            for (Object url : listOf(extra.get("images"))) {
                images.add(of("url", s.abs(String.valueOf(url)), "thumUrl", s.abs(String.valueOf(url))));
            }
            List<Object> tagList = new ArrayList<>();
            for (Object tag : listOf(extra.get("tags"))) {
                tagList.add(of("name", tag));
            }
            List<Object> labels = new ArrayList<>();
            String discountType = str(extra, "discountType");
            if (!discountType.isEmpty()) {
                Map<String, Object> discount = discount(s, code, discountType);
                labels.add(of("title", "卡优惠", "label", discount.get("discount"),
                        "action", Seed.view("RestaurantDiscountActivity", of("code", code, "type", discountType))));
            }
            if (Boolean.TRUE.equals(extra.get("mealCoupons"))) {
                labels.add(of("title", "餐券", "label", "使用我的餐券",
                        "action", Seed.view("CouponRestaurantActivity", of("resCode", code))));
            }
            if (Boolean.TRUE.equals(extra.get("cashCoupons"))) {
                labels.add(of("title", "代金券", "label", "查看我的代金券",
                        "action", Seed.view("CouponCashActivity", of("airportCode", airportCode))));
            }
            List<Object> business = new ArrayList<>();
            if (!labels.isEmpty()) {
                business.add(of("imgUrl", s.abs("/img/ico_business.png"), "type", "coupon", "labelList", labels));
            }
            Object buyMeal = null;
            if (Boolean.TRUE.equals(extra.get("mealCoupons"))) {
                buyMeal = of("key", "购买餐券", "label", "低至" + lowestTicketRate(s) + "折", "iconUrl", s.abs("/img/ico_meal.png"),
                        "action", Seed.view("MealTicketsActivity", of()));
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("code", code);
            detail.put("name", item.get("name"));
            detail.put("airportCode", airportCode);
            detail.put("airportName", str(airport(s, airportCode), "name"));
            detail.put("location", item.get("location"));
            detail.put("simpleLocation", extra.get("simpleLocation"));
            detail.put("businesshours", extra.get("businesshours"));
            detail.put("rule", extra.get("rule"));
            detail.put("remark", extra.get("remark"));
            detail.put("imgUrl", s.abs(str(item, "imgUrl")));
            detail.put("imagesList", images);
            detail.put("tagList", tagList);
            detail.put("businessList", business);
            detail.put("buyMeal", buyMeal);
            detail.put("shareAction", Seed.view("ShareAddActivity", of("code", code, "pmCode", "restaurant",
                    "name", item.get("name"), "codeType", "2", "airportName", detail.get("airportName"))));
            return detail;
        });
    }

    /** The filter groups of a list: the terminals its places stand in. */
    private static List<Object> filters(List<Map<String, Object>> places) {
        Set<String> terminals = new LinkedHashSet<>();
        for (Map<String, Object> item : places) {
            terminals.add(str(item, "location").split(" ")[0]);
        }
        List<Object> values = new ArrayList<>();
        for (String terminal : terminals) {
            values.add(of("label", terminal, "filterKey", terminal, "param", terminal));
        }
        return new ArrayList<>(java.util.Collections.singletonList(of("label", "航站楼", "key", "terminal", "value", values)));
    }

    /** sortType 1: the most reviewed first; 2: the best scored first; otherwise the seed's order. */
    private static void sort(List<Map<String, Object>> places, String sortType) {
        if ("1".equals(sortType)) {
            places.sort(Comparator.comparingInt((Map<String, Object> m) -> Integer.parseInt(str(m, "commentCount"))).reversed());
        } else if ("2".equals(sortType)) {
            places.sort(Comparator.comparingDouble((Map<String, Object> m) -> Double.parseDouble(str(m, "score"))).reversed());
        }
    }

    // ---- a card's discount at a restaurant ----

    private static void discounts(ApiServer s) {
        s.route("/VirtualCard-v6/resTicket/get", r -> {
            Map<String, Object> item = restaurant(s, r.require("code"));
            Map<String, Object> discount = discount(s, str(item, "code"), r.require("type"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("id", str(item, "code") + "-" + discount.get("type"));
            reply.put("restaurantCode", item.get("code"));
            reply.put("name", item.get("name"));
            reply.put("discount", discount.get("discount"));
            reply.put("discountEn", discount.get("discountEn"));
            reply.put("ad", discount.get("ad"));
            Object card = s.store.get("user") == null ? null : CardRoutes.firstUsable(s);
            if (card != null) { // without one the app shows no card
                reply.put("card", card);
            }
            return reply;
        });
        s.route("/VirtualCard-v5/resTicket/use", r -> {
            Map<String, Object> user = s.user();
            if (CardRoutes.firstUsable(s) == null) {
                throw new ApiError("1", "您暂无可用的会员卡");
            }
            String[] id = r.require("id").split("-");
            if (id.length != 2) {
                throw new ApiError("1", "优惠不存在");
            }
            Map<String, Object> discount = discount(s, id[0], id[1]);
            uses(s, "resTicketUses").add(of("id", r.param("id"), "userId", user.get("userId"), "date", LocalDate.now().toString()));
            return of("note", discount.get("note"));
        });
    }

    private static Map<String, Object> discount(ApiServer s, String code, String type) throws ApiError {
        for (Map<String, Object> d : where(list(s.seed, "restaurantDiscounts"), "code", code)) {
            if (type.equals(str(d, "type"))) {
                return d;
            }
        }
        throw new ApiError("1", "该餐厅暂无卡优惠");
    }

    // ---- meal tickets (buying meal coupons) ----

    private static void mealTickets(ApiServer s) {
        s.route("/VirtualCard-v8/mealTicket/mealTickets", r -> {
            Map<String, Object> tickets = map(s.seed, "mealTickets");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> t : list(tickets, "list")) {
                rows.add(of("par", "¥" + t.get("par"), "amount", t.get("par"), "orderAmount", "¥" + t.get("orderAmount"),
                        "tags", t.get("tags")));
            }
            return of("resCount", mealCouponRestaurants(s).size(), "remark", tickets.get("remark"), "list", rows,
                    "netAction", Seed.view("UserCouponChooseAirportActivity", of("couponCode", "")));
        });
        s.route("/VirtualCard-v8/mealTicket/mealTicketOrder", r -> {
            s.user();
            String par = r.require("par");
            for (Map<String, Object> t : list(map(s.seed, "mealTickets"), "list")) {
                if (par.equals(str(t, "par"))) {
                    // The row in My orders (the plain one) shows the ticket, its tags and the first of the seed's notes.
                    String orderNo = str(OrderRoutes.create(s, "12", Double.parseDouble(str(t, "orderAmount")),
                            of("par", par, "name", "¥" + par + " 餐券", "content", String.join(" ", tags(t)),
                                    "remark", String.valueOf(listOf(map(s.seed, "mealTickets").get("remark")).get(0)))), "orderNo");
                    return of("action", Seed.view("PayActivity", of("orderNo", orderNo, "orderType", "12", "topay", "")));
                }
            }
            throw new ApiError("1", "该面额餐券已售罄");
        });
    }

    /** The restaurants any meal coupon is good at. */
    private static Set<String> mealCouponRestaurants(ApiServer s) {
        Set<String> codes = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : map(s.seed, "restaurantDetails").entrySet()) {
            if (Boolean.TRUE.equals(((Map<?, ?>) e.getValue()).get("mealCoupons"))) {
                codes.add(e.getKey());
            }
        }
        return codes;
    }

    private static String lowestTicketRate(ApiServer s) {
        double lowest = 10;
        for (Map<String, Object> t : list(map(s.seed, "mealTickets"), "list")) {
            lowest = Math.min(lowest, 10 * Double.parseDouble(str(t, "orderAmount")) / Double.parseDouble(str(t, "par")));
        }
        return new BigDecimal(lowest).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    // ---- my meal coupons ----

    private static void mealCoupons(ApiServer s) {
        s.route("/VirtualCard-v8/mealCoupon/list", r -> {
            String phone = str(s.user(), "phone");
            String resCode = r.param("resCode");
            String disableStatus = r.param("disableStatus").isEmpty() ? "0" : r.param("disableStatus");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> c : where(list(s.seed, "mealCoupons"), "phone", phone)) {
                int status = couponStatus(c, resCode);
                boolean shown = "0".equals(disableStatus) ? status == 0
                        : "1".equals(disableStatus) ? status == 1 || status == 2 : status == 3;
                if (shown) {
                    rows.add(of("couponCode", c.get("couponCode"), "title", "¥" + c.get("par"), "agentName", c.get("agentName"),
                            "expiryDateDesc", "有效期至 " + c.get("expiryDate"), "status", status));
                }
            }
            int page = Math.max(1, r.intParam("page", 1));
            List<Object> pageRows = rows.subList(Math.min(rows.size(), (page - 1) * 10), Math.min(rows.size(), page * 10));
            Object buyInfo = "0".equals(disableStatus) ? of("action", Seed.view("MealTicketsActivity", of())) : null;
            return of("list", new ArrayList<>(pageRows), "buyInfo", buyInfo);
        });
        s.route("/VirtualCard-v8/mealCoupon/detail", r -> {
            Map<String, Object> c = myMealCoupon(s, r.require("couponCode"));
            int status = couponStatus(c, r.param("resCode"));
            if (status == 1) {
                throw new ApiError("1", "餐券已使用");
            }
            if (status == 2) {
                throw new ApiError("1", "餐券已过期");
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("title", "¥" + c.get("par") + " 餐券");
            detail.put("enTitle", "Meal coupon CNY " + c.get("par"));
            detail.put("couponCodeDesc", "券号 " + c.get("couponCode"));
            detail.put("faceValueDesc", "¥" + c.get("par"));
            detail.put("exchangeRate", null);
            detail.put("foreignFaceValueDesc", null);
            detail.put("expiryDate", c.get("expiryDate"));
            detail.put("agentName", c.get("agentName"));
            detail.put("resCount", listOf(c.get("restaurants")).size());
            detail.put("notice", "请向店员出示二维码或条形码");
            detail.put("enNotice", "Show the code to the staff");
            detail.put("couponCode", c.get("couponCode"));
            detail.put("couponBarCode", c.get("barCode"));
            detail.put("action", Seed.view("UserCouponChooseAirportActivity", of("couponCode", c.get("couponCode"))));
            return detail;
        });
        s.route("/VirtualCard-v5/mealCoupon/traffListByCode", r -> {
            Set<String> airportCodes = new LinkedHashSet<>();
            for (String code : couponRestaurants(s, r.param("couponCode"))) {
                airportCodes.add(str(restaurant(s, code), "airportCode"));
            }
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> a : list(s.seed, "airports")) {
                if (airportCodes.contains(str(a, "code"))) {
                    int count = 0;
                    for (String code : couponRestaurants(s, r.param("couponCode"))) {
                        count += str(a, "code").equals(str(restaurant(s, code), "airportCode")) ? 1 : 0;
                    }
                    rows.add(of("id", Integer.parseInt(str(a, "id")), "code", a.get("code"), "name", a.get("name"),
                            "cityName", a.get("cityName"), "countryName", "中国", "initial", a.get("initial"),
                            "type", "airport".equals(str(a, "type")) ? 1 : 2, "rscount", count));
                }
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v5/mealCoupon/resListByAirport", r -> {
            List<Map<String, Object>> airports = where(list(s.seed, "airports"), "id", r.require("airportId"));
            if (airports.isEmpty()) {
                throw new ApiError("1", "机场不存在");
            }
            List<Object> rows = new ArrayList<>();
            for (String code : couponRestaurants(s, r.param("couponCode"))) {
                Map<String, Object> item = restaurant(s, code);
                if (str(airports.get(0), "code").equals(str(item, "airportCode"))) {
                    rows.add(of("id", code.substring(1), "code", code, "name", item.get("name")));
                }
            }
            return of("state", "11", "list", rows); // "11": found
        });
    }

    /** 0 usable, 1 used, 2 expired, 3 not good at the given restaurant. */
    private static int couponStatus(Map<String, Object> coupon, String resCode) {
        if (Boolean.TRUE.equals(coupon.get("used"))) {
            return 1;
        }
        if (LocalDate.parse(str(coupon, "expiryDate")).isBefore(LocalDate.now())) {
            return 2;
        }
        return resCode == null || resCode.isEmpty() || listOf(coupon.get("restaurants")).contains(resCode) ? 0 : 3;
    }

    private static Map<String, Object> myMealCoupon(ApiServer s, String couponCode) throws ApiError {
        for (Map<String, Object> c : where(list(s.seed, "mealCoupons"), "phone", str(s.user(), "phone"))) {
            if (couponCode.equals(str(c, "couponCode"))) {
                return c;
            }
        }
        throw new ApiError("1", "餐券不存在");
    }

    /** The restaurants a coupon is good at; with no coupon, every restaurant that takes meal coupons. */
    private static List<String> couponRestaurants(ApiServer s, String couponCode) {
        List<String> codes = new ArrayList<>();
        if (couponCode.isEmpty()) {
            codes.addAll(mealCouponRestaurants(s));
            return codes;
        }
        for (Map<String, Object> c : where(list(s.seed, "mealCoupons"), "couponCode", couponCode)) {
            for (Object code : listOf(c.get("restaurants"))) {
                codes.add(String.valueOf(code));
            }
        }
        return codes;
    }

    // ---- shops ----

    private static void shops(ApiServer s) {
        s.route("/VirtualCard-v8/shop/list", r -> {
            List<Map<String, Object>> found = new ArrayList<>(where(list(s.seed, "shops"), "airportCode", r.require("airportCode")));
            String terminal = r.param("terminal");
            String category = r.param("category");
            String gate = r.param("boardingGate");
            found.removeIf(item -> !terminal.isEmpty() && !str(item, "location").startsWith(terminal)
                    || !category.isEmpty() && !category.equals(str(item, "category"))
                    || !gate.isEmpty() && !"null".equals(gate) && !gate.equals(str(item, "gate")));
            sort(found, r.param("sortType"));
            Map<String, List<Map<String, Object>>> byCategory = new LinkedHashMap<>();
            for (Map<String, Object> item : found) {
                byCategory.computeIfAbsent(str(item, "category"), k -> new ArrayList<>()).add(item);
            }
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> group : byCategory.entrySet()) {
                rows.add(of("itemType", 1, "title", group.getKey()));
                for (Map<String, Object> item : group.getValue()) {
                    Map<String, Object> row = IndexRoutes.place(s, item, "ShoppingDetailActivity");
                    row.put("itemType", 0);
                    rows.add(row);
                }
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v6/shop/category", r -> {
            List<Map<String, Object>> shops = where(list(s.seed, "shops"), "airportCode", r.require("airportCode"));
            Set<String> categories = new LinkedHashSet<>();
            for (Map<String, Object> item : shops) {
                categories.add(str(item, "category"));
            }
            List<Object> values = new ArrayList<>();
            for (String category : categories) {
                values.add(of("label", category, "filterKey", category, "param", category));
            }
            List<Object> groups = filters(shops);
            groups.add(of("label", "类型", "key", "category", "value", values));
            return of("list", groups);
        });
        s.route("/VirtualCard-v8/shop/detail", r -> {
            Map<String, Object> shop = shop(s, r.require("code"));
            String code = str(shop, "code");
            List<Object> tagList = new ArrayList<>();
            for (String tag : tags(shop)) {
                tagList.add(of("name", tag));
            }
            Object flashButton = null;
            List<Map<String, Object>> flash = where(list(s.seed, "flashSales"), "productCode", code);
            if (!flash.isEmpty()) {
                List<Map<String, Object>> favors = list(flash.get(0), "favors");
                flashButton = of("title", "闪惠", "label", favors.get(0).get("label"), "type", "flash",
                        "action", Seed.view("FlashSaleActivity", of("productCode", code)));
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("code", code);
            detail.put("airportCode", shop.get("airportCode"));
            detail.put("name", shop.get("name"));
            detail.put("airportName", str(airport(s, str(shop, "airportCode")), "name"));
            detail.put("location", shop.get("location"));
            detail.put("simpleLocation", shop.get("simpleLocation"));
            detail.put("businesshours", shop.get("businesshours"));
            detail.put("rule", "");
            detail.put("businessInfo", "");
            detail.put("tagList", tagList);
            detail.put("imagesList", new ArrayList<>(java.util.Collections.singletonList(of("url", s.abs(str(shop, "imgUrl"))))));
            detail.put("businessList", new ArrayList<>());
            detail.put("mealCouponButton", null);
            detail.put("flashButton", flashButton);
            detail.put("shareAction", Seed.view("ShareAddActivity", of("code", code, "pmCode", "shop",
                    "name", shop.get("name"), "codeType", "4", "airportName", detail.get("airportName"))));
            return detail;
        });
    }

    // ---- a merchant's bill with a flash-sale discount ----

    private static void flashSales(ApiServer s) {
        s.route("/VirtualCard-v7/cashCouponFlash/index", r -> {
            Map<String, Object> sale = flashSale(s, r.require("productCode"));
            Map<String, Object> shop = shop(s, str(sale, "productCode"));
            List<Object> favors = new ArrayList<>();
            for (Map<String, Object> f : list(sale, "favors")) {
                favors.add(of("flashId", f.get("flashId"), "label", f.get("label"), "value", ""));
            }
            return of("productCode", sale.get("productCode"), "resName", shop.get("name"),
                    "trafficsiteName", str(airport(s, str(shop, "airportCode")), "name"), "currency", sale.get("currency"),
                    "favorList", favors);
        });
        s.route("/VirtualCard-v5/cashCouponFlash/getAmounts", r -> {
            Map<String, Object> favor = favor(s, r.require("productCode"), r.require("flashId"));
            BigDecimal total = amount(r.param("amount"));
            BigDecimal actual = discounted(favor, total);
            return of("totalMoney", r.param("amount"), "actualMoney", actual.doubleValue(), "symbol", "¥", "exchangeRate", null,
                    "favorList", new ArrayList<>(java.util.Collections.singletonList(of("flashId", favor.get("flashId"),
                            "label", favor.get("label"), "value", "-¥" + total.subtract(actual).toPlainString()))));
        });
        s.route("/VirtualCard-v5/cashCouponFlash/use", r -> {
            s.user();
            Map<String, Object> favor = favor(s, r.require("productCode"), r.require("flashId"));
            BigDecimal total = amount(r.param("amount"));
            if (total.signum() <= 0) {
                throw new ApiError("1", "请输入消费金额");
            }
            Map<String, Object> shop = shop(s, r.param("productCode"));
            // The row in My orders shows the shop and its airport, from the seed.
            Map<String, Object> order = OrderRoutes.create(s, "9", discounted(favor, total).doubleValue(),
                    of("productCode", shop.get("code"), "flashId", favor.get("flashId"), "totalMoney", total.toPlainString(),
                            "resName", shop.get("name"), "airportCode", shop.get("airportCode"),
                            "airportName", str(airport(s, str(shop, "airportCode")), "name"), "thumUrl", s.abs(str(shop, "imgUrl"))));
            return of("orderNo", order.get("orderNo"), "state", "11"); // "11": created
        });
    }

    private static Map<String, Object> flashSale(ApiServer s, String productCode) throws ApiError {
        List<Map<String, Object>> sales = where(list(s.seed, "flashSales"), "productCode", productCode);
        if (sales.isEmpty()) {
            throw new ApiError("1", "该商户暂无闪惠");
        }
        return sales.get(0);
    }

    private static Map<String, Object> favor(ApiServer s, String productCode, String flashId) throws ApiError {
        List<Map<String, Object>> favors = where(list(flashSale(s, productCode), "favors"), "flashId", flashId);
        if (favors.isEmpty()) {
            throw new ApiError("1", "优惠已结束");
        }
        return favors.get(0);
    }

    private static BigDecimal amount(String text) throws ApiError {
        try {
            return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new ApiError("1", "金额格式不正确");
        }
    }

    /** What is left to pay after a favour: a rate, or so much off from a threshold on. */
    private static BigDecimal discounted(Map<String, Object> favor, BigDecimal total) {
        BigDecimal actual = total;
        if (favor.get("rate") != null) {
            actual = total.multiply(new BigDecimal(str(favor, "rate")));
        } else if (favor.get("full") != null && total.compareTo(new BigDecimal(str(favor, "full"))) >= 0) {
            actual = total.subtract(new BigDecimal(str(favor, "minus")));
        }
        return actual.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    // ---- my cash coupons ----

    private static void cashCoupons(ApiServer s) {
        s.route("/VirtualCard-v6/user/getCouponList", r -> {
            String phone = str(s.user(), "phone");
            boolean disabled = "disabled".equals(r.param("status"));
            String airportCode = r.param("airportCode");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> c : where(list(s.seed, "cashCoupons"), "phone", phone)) {
                int status = cashCouponStatus(c);
                boolean here = airportCode.isEmpty() || "*".equals(str(c, "airportCode")) || airportCode.equals(str(c, "airportCode"));
                if (disabled ? status != 0 : status == 0 && here) {
                    rows.add(cashCoupon(c, status));
                }
            }
            return of("list", rows);
        });
    }

    /** The coupons a flash-sale bill (order type 9) can take: the user's cash coupons worth less than the bill. */
    static Map<String, Object> userCashCoupons(ApiServer s, ApiServer.Request r) throws ApiError {
        String phone = str(s.user(), "phone");
        BigDecimal pay = amount(r.param("payAmount"));
        List<Object> able = new ArrayList<>();
        List<Object> unable = new ArrayList<>();
        for (Map<String, Object> c : where(list(s.seed, "cashCoupons"), "phone", phone)) {
            if (cashCouponStatus(c) == 0) {
                if (pay.compareTo(new BigDecimal(str(c, "amount"))) > 0) {
                    able.add(cashCoupon(c, 0));
                } else { // 3: not for this order, the reason in desc
                    Map<String, Object> coupon = cashCoupon(c, 3);
                    coupon.put("desc", "订单金额须高于" + str(coupon, "favorDesc"));
                    unable.add(coupon);
                }
            }
        }
        return of("able", of("title", "可用代金券", "list", able), "unable", of("title", "不可用代金券", "list", unable));
    }

    private static int cashCouponStatus(Map<String, Object> coupon) {
        if (Boolean.TRUE.equals(coupon.get("used"))) {
            return 1;
        }
        return LocalDate.parse(str(coupon, "expireDate")).isBefore(LocalDate.now()) ? 2 : 0;
    }

    private static Map<String, Object> cashCoupon(Map<String, Object> c, int status) {
        String airportCode = str(c, "airportCode");
        return of("id", c.get("id"), "name", c.get("name"), "desc", c.get("desc"), "expireDate", "有效期至 " + c.get("expireDate"),
                "favorDesc", "¥" + new BigDecimal(str(c, "amount")).stripTrailingZeros().toPlainString(), "highestDiscount", "",
                "status", status, "action", Seed.view("RestaurantListActivity",
                        of("airportCode", "*".equals(airportCode) ? "A10072" : airportCode)));
    }



    // ---- lookups ----

    private static Map<String, Object> restaurant(ApiServer s, String code) throws ApiError {
        List<Map<String, Object>> found = where(list(s.seed, "restaurants"), "code", code);
        if (found.isEmpty()) {
            throw new ApiError("1", "餐厅不存在");
        }
        return found.get(0);
    }

    private static Map<String, Object> shop(ApiServer s, String code) throws ApiError {
        List<Map<String, Object>> found = where(list(s.seed, "shops"), "code", code);
        if (found.isEmpty()) {
            throw new ApiError("1", "商户不存在");
        }
        return found.get(0);
    }

    private static Map<String, Object> airport(ApiServer s, String code) {
        List<Map<String, Object>> found = where(list(s.seed, "airports"), "code", code);
        return found.isEmpty() ? of() : found.get(0);
    }

    private static List<String> tags(Map<String, Object> item) {
        List<String> tags = new ArrayList<>();
        for (Object tag : listOf(item.get("tags"))) {
            tags.add(String.valueOf(tag));
        }
        return tags;
    }

    private static List<?> listOf(Object value) {
        return value instanceof List ? (List<?>) value : new ArrayList<>();
    }

    /** A list this area keeps in the store under its own key. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> uses(ApiServer s, String key) {
        return (List<Map<String, Object>>) s.store.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>());
    }
}
