/* Part of the API stand-in (see ApiServer): orders, payment and invoices. */
package stubserver;

import static stubserver.Seed.list;
import static stubserver.Seed.of;
import static stubserver.Seed.str;
import static stubserver.Seed.where;

import stubserver.ApiServer.ApiError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Orders are generic: every purchase's save call stores one order (its product type, amount, the
 * details the lists show, its state) through {@link #create}; the payment, list, detail, cancel and
 * invoice paths read and change that store. An order's state follows what the app reports: a
 * benefit (or, for a donation, the points of the user's card) covering the whole amount pays it, a
 * cancel cancels it; a payment channel answers the app, not the server, so an order paid through a
 * channel is marked by {@link #markPaid} (the channel's notice to the server, which only a test
 * sends). The travel purchases (VIP car, VVIP, CIP, car park) are saved by TravelRoutes into this
 * same store, and so are lounge access, meal tickets, flash sales and the older version's purchases
 * by their areas' routes; a car park order waits as {@link #BOOKED} until its car is taken and its
 * amount is known. Order numbers are digits only (the older web page's pay link keeps no other).
 */
public final class OrderRoutes {
    static final String UNPAID = "0";
    static final String PAID = "1";
    static final String BOOKED = "2";
    static final String CANCELLED = "3";

    private OrderRoutes() {
    }

    static void register(ApiServer s) {
        registerSaves(s);
        registerPayment(s);
        registerLists(s);
        registerInvoices(s);
    }

    // ---- the save call of each order type: the order is stored at the price of the stand-in's own rules ----
    // (VIP car, VVIP, CIP and car park are saved by TravelRoutes through create and book)

    private static void registerSaves(ApiServer s) {
        s.route("/VirtualCard-v6/membership/cost", r -> {
            double price = membershipPrice(s, r);
            return of("price", price, "priceDesc", "¥" + money(price), "symbol", "¥");
        });
        // The row in My orders shows the card's title and description, from the seed's membership type.
        s.route("/VirtualCard-v6/membership/save", r -> {
            Map<String, Object> type = membershipType(s, r);
            return saved(create(s, "1", membershipPrice(s, r), of("name", r.require("cardUserName"),
                    "phone", r.require("cardUserPhone"), "telCode", r.param("cardTelCode"), "membershipType", type.get("type"),
                    "cardTitle", type.get("title"), "cardType", type.get("subTitle"), "thumUrl", s.abs("/img/membership.png"),
                    "point", r.param("pointNum"))));
        });
        s.route("/VirtualCard-v7/order/chargePoint", r -> saved(create(s, "2",
                pointsPrice(s, r.intParam("point", 0)),
                of("draongcode", r.require("dragoncode"), "point", r.require("point")))));
        ApiServer.Route donate = r -> saved(create(s, "6",
                r.intParam("point", 0) * num(Seed.map(s.seed, "donate"), "price"),
                of("name", r.require("name"), "phone", r.require("phone"), "telCode", r.param("telCode"),
                        "point", r.require("point"), "draongcode", r.param("dragoncode"))));
        s.route("/VirtualCard-v8/buyCard/v2/buyCardToFriend", donate);
        s.route("/VirtualCard-v8/buyCard/buyCardToFriend", donate);
    }

    /** A membership card's price: its type's price and the points asked for beyond it, at the point price. */
    private static double membershipPrice(ApiServer s, ApiServer.Request r) throws ApiError {
        Map<String, Object> type = membershipType(s, r);
        int points = r.intParam("pointNum", 0);
        if (points < 0) {
            throw new ApiError("1", "会员类型不存在");
        }
        return num(type, "price") + pointsPrice(s, points);
    }

    /** The seed's membership type the request names. */
    private static Map<String, Object> membershipType(ApiServer s, ApiServer.Request r) throws ApiError {
        List<Map<String, Object>> types = where(list(s.seed, "membershipTypes"), "type", r.require("type"));
        if (types.isEmpty()) {
            throw new ApiError("1", "会员类型不存在");
        }
        return types.get(0);
    }

    /** The price of points bought, at the seed's point price (a top-up, or the points of a new card). */
    static double pointsPrice(ApiServer s, int points) {
        return points * num(s.seed, "pointPrice");
    }

    /**
     * Stores a new unpaid order of the signed-in user (or of a guest, whose details hold an empty
     * userId). Other areas' save routes call this too, so that their purchases reach the payment
     * chain and the order list.
     */
    public static Map<String, Object> create(ApiServer s, String orderType, double amount, Map<String, Object> details)
            throws ApiError {
        if (amount <= 0) {
            throw new ApiError("1", "订单金额有误");
        }
        return store(s, orderType, amount, details, UNPAID);
    }

    /** Stores a booking that is paid later, when its amount is known (a car park order until its car is taken). */
    static Map<String, Object> book(ApiServer s, String orderType, Map<String, Object> details) throws ApiError {
        return store(s, orderType, 0, details, BOOKED);
    }

    private static Map<String, Object> store(ApiServer s, String orderType, double amount, Map<String, Object> details,
            String state) throws ApiError {
        Map<String, Object> order = new LinkedHashMap<>(details);
        if (!order.containsKey("userId")) { // a guest's order comes with an empty one
            order.put("userId", s.user().get("userId"));
        }
        String orderNo = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
                + String.format(Locale.ROOT, "%06d", orders(s).size() + 1);
        order.put("orderNo", orderNo);
        order.put("orderType", orderType);
        order.put("title", typeField(s, orderType, "title"));
        order.put("amount", amount);
        order.put("payAmount", amount);
        order.put("state", state);
        order.put("created", System.currentTimeMillis());
        order.put("orderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        order.put("invoiced", false);
        orders(s).put(orderNo, order);
        return order;
    }

    /** The channel's notice that an order was paid (the test's own call after a paid answer). */
    public static void markPaid(ApiServer s, String orderNo) {
        Map<String, Object> order = orders(s).get(orderNo);
        if (order != null && UNPAID.equals(order.get("state"))) {
            order.put("state", PAID);
        }
    }

    static Map<String, Object> saved(Map<String, Object> order) {
        return of("orderNo", order.get("orderNo"), "orderType", order.get("orderType"));
    }

    // ---- coupons, benefits, pricing, the payment password and the payment itself ----

    private static void registerPayment(ApiServer s) {
        s.route("/VirtualCard-v6/pay/getDeduction", r -> {
            s.user();
            String type = r.require("orderType");
            double amount = amount(r, "orderAmount");
            int coupons = usableCoupons(s, type, amount).size();
            int equities = usableEquities(s, type).size();
            return of("coupon", of("num", coupons, "label", coupons > 0 ? coupons + "张可用" : "无可用"),
                    "equity", of("num", equities, "label", equities > 0 ? equities + "项可用" : "无可用"));
        });
        s.route("/VirtualCard-v7/pay/getUserCoupons", r -> {
            s.user();
            String type = r.require("orderType");
            if ("9".equals(type)) {
                return RestaurantRoutes.userCashCoupons(s, r);
            }
            double amount = amount(r, "payAmount");
            List<Object> able = new ArrayList<>();
            List<Object> unable = new ArrayList<>();
            for (Map<String, Object> c : list(s.seed, "payCoupons")) {
                if (!forType(c, type)) {
                    continue;
                }
                int status = couponStatus(s, c, amount);
                Map<String, Object> row = of("id", c.get("id"), "name", c.get("name"),
                        "desc", status == 3 ? "满" + money(num(c, "minAmount")) + "元可用" : "",
                        "expireDate", c.get("expireDate"), "favorDesc", "-¥" + money(num(c, "faceValue")),
                        "highestDiscount", money(num(c, "faceValue")), "status", status, "action", null);
                (status == 0 ? able : unable).add(row);
            }
            return of("able", of("title", "可用优惠券", "list", able), "unable", of("title", "不可用优惠券", "list", unable));
        });
        s.route("/VirtualCard-v7/pay/getUserEquities", r -> {
            s.user();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> e : usableEquities(s, r.require("orderType"))) {
                rows.add(of("userAgentId", e.get("userAgentId"), "name", e.get("name"), "agentName", e.get("agentName"),
                        "value", "剩余" + (int) (num(e, "times") - equityUses(s, e)) + "次", "dateDesc", e.get("dateDesc"),
                        "status", "0", "needPwd", e.get("needPwd"), "payType", e.get("payType")));
            }
            return of("able", of("list", rows));
        });
        s.route("/VirtualCard-v5/pay/calcOrderAmount", r -> {
            s.user();
            String type = r.require("orderType");
            double amount = amount(r, "orderAmount");
            return calc(s, r, type, amount);
        });
        s.route("/VirtualCard-v5/pay/payByFavor", r -> {
            Map<String, Object> order = unpaid(s, r.require("orderNo"));
            String type = str(order, "orderType");
            Map<String, Object> equity = chosenEquity(s, r, type);
            if (equity != null && "1".equals(str(equity, "needPwd"))) {
                checkPayPassword(s, r.param("payPwd"));
            }
            Map<String, Object> priced = calc(s, r, type, num(order, "amount"));
            Map<String, Object> card = pointCard(s, r, type);
            if (card != null) {
                int points = Integer.parseInt(str(order, "point"));
                int held = Integer.parseInt(str(card, "pointnum"));
                if (held < points) {
                    throw new ApiError("1", "卡内点数不足");
                }
                card.put("pointnum", String.valueOf(held - points));
                order.put("dragoncode", card.get("dragoncode"));
            }
            Map<String, Object> coupon = chosenCoupon(s, r, type, num(order, "amount"));
            if (coupon != null) {
                usedCoupons(s).put(s.user().get("userId") + ":" + coupon.get("id"), str(order, "orderNo"));
                order.put("couponId", coupon.get("id"));
            }
            if (equity != null) {
                equityUseCounts(s).merge(s.user().get("userId") + ":" + equity.get("userAgentId"), 1, Integer::sum);
                order.put("userAgentId", equity.get("userAgentId"));
            }
            double payAmount = (Double) priced.get("payAmount");
            order.put("payAmount", payAmount);
            order.put("calcs", priced.get("calcs"));
            if (payAmount <= 0) {
                order.put("state", PAID);
            }
            return of("payAmount", payAmount, "successAction", successAction(order));
        });
        s.route("/VirtualCard-v6/pay/listPayType", r -> {
            Map<String, Object> order = unpaid(s, r.require("orderNo"));
            List<Object> types = new ArrayList<>();
            for (Map<String, Object> t : list(s.seed, "payTypes")) {
                types.add(of("payType", t.get("payType"), "payName", t.get("payName"), "label", t.get("label"),
                        "imgUrl", s.abs(str(t, "imgUrl")), "imgUrl2", "", "needPwd", 0, "labels", new ArrayList<>(),
                        "select", false));
            }
            return of("orderNo", order.get("orderNo"), "orderType", order.get("orderType"), "orderTitle", order.get("title"),
                    "payAmount", money(num(order, "payAmount")), "symbol", "¥", "countDownMs", countDown(s, order),
                    "list", types, "orderAction", orderAction(order), "successAction", successAction(order));
        });
        s.route("/VirtualCard-v5/pay/entrance", r -> {
            Map<String, Object> order = unpaid(s, r.require("orderNo"));
            String payType = r.require("payType");
            if (where(list(s.seed, "payTypes"), "payType", payType).isEmpty()) {
                throw new ApiError("1", "不支持的支付方式");
            }
            if (!r.param("payPwd").isEmpty()) {
                checkPayPassword(s, r.param("payPwd"));
            }
            if (countDown(s, order) <= 0) {
                throw new ApiError("1", "订单已超时");
            }
            order.put("payType", payType);
            String orderNo = str(order, "orderNo");
            String amount = money(num(order, "payAmount"));
            // Every channel's pay info here carries the fixed sign "unsigned" and fixed app and
            // merchant ids, where a real server signs the pay info with the merchant's key as the
            // payment channels' SDKs require; the app gets the fields it reads, but no channel SDK
            // can complete a payment with them.
            switch (payType) {
                case "08":
                    return of("result", of("alipayPayInfo", "out_trade_no=" + orderNo + "&total_amount=" + amount
                            + "&subject=" + order.get("title")));
                case "07":
                    return of("result", of("appid", "wx-stand-in", "mchId", "stand-in", "prepayId", "wx" + orderNo,
                            "nonce", Integer.toHexString(orderNo.hashCode()), "timeStamp",
                            String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned"));
                default:
                    return of("result", of("orderId", orderNo, "sign", "unsigned"));
            }
        });
        s.route("/VirtualCard-v8/pay/cancel", r -> {
            Map<String, Object> order = owned(s, r.require("orderNo"));
            if (!BOOKED.equals(order.get("state"))) { // a booking not yet priced is cancelled as an unpaid one
                unpaid(s, str(order, "orderNo"));
            }
            order.put("state", CANCELLED);
            usedCoupons(s).values().remove(str(order, "orderNo"));
            return of("orderNo", order.get("orderNo"));
        });
    }

    /** The price of an order with the chosen coupon and benefit, in the shape CalcOrderAmountResult reads. */
    private static Map<String, Object> calc(ApiServer s, ApiServer.Request r, String type, double amount) throws ApiError {
        List<Object> calcs = new ArrayList<>();
        calcs.add("订单金额<font color='#FA4A3D'>¥" + money(amount) + "</font>");
        double left = amount;
        Map<String, Object> couponFavor = of("favorAmount", 0.0, "favorDesc", "", "favorName", "");
        Map<String, Object> coupon = chosenCoupon(s, r, type, amount);
        if (coupon != null) {
            double favor = Math.min(left, num(coupon, "faceValue"));
            left -= favor;
            couponFavor = of("favorAmount", favor, "favorDesc", "-¥" + money(favor), "favorName", coupon.get("name"));
            calcs.add(coupon.get("name") + "<font color='#FA4A3D'>-¥" + money(favor) + "</font>");
        }
        Map<String, Object> equityFavor = of("favorAmount", 0.0, "favorDesc", "", "favorName", "");
        Map<String, Object> equity = chosenEquity(s, r, type);
        if (equity != null) {
            double favor = num(equity, "favor") < 0 ? left : Math.min(left, num(equity, "favor"));
            left -= favor;
            equityFavor = of("favorAmount", favor, "favorDesc", "-¥" + money(favor), "favorName", equity.get("name"));
            calcs.add(equity.get("name") + "<font color='#FA4A3D'>-¥" + money(favor) + "</font>");
        }
        Map<String, Object> card = pointCard(s, r, type);
        if (card != null) { // the card's points pay the rest
            equityFavor = of("favorAmount", left, "favorDesc", "点数支付", "favorName", card.get("dragoncode"));
            calcs.add("点数支付<font color='#FA4A3D'>-¥" + money(left) + "</font>");
            left = 0;
        }
        left = Math.round(left * 100) / 100.0;
        return of("calcs", calcs, "cashCouponFavor", couponFavor, "equityFavor", equityFavor,
                "payAmount", left, "state", left > 0 ? "0" : "1", "symbol", "¥");
    }

    /** The user's card that pays a donation in points (pay type "point"), or null. */
    private static Map<String, Object> pointCard(ApiServer s, ApiServer.Request r, String type) throws ApiError {
        if (!"6".equals(type) || !"point".equals(r.param("payType")) || r.param("dragoncode").isEmpty()) {
            return null;
        }
        return CardRoutes.own(s, r.param("dragoncode"));
    }

    private static Map<String, Object> chosenCoupon(ApiServer s, ApiServer.Request r, String type, double amount)
            throws ApiError {
        if (r.param("couponId").isEmpty() || "0".equals(r.param("useCashCoupon"))) {
            return null;
        }
        for (Map<String, Object> c : usableCoupons(s, type, amount)) {
            if (r.param("couponId").equals(str(c, "id"))) {
                return c;
            }
        }
        throw new ApiError("1", "优惠券不可用");
    }

    private static Map<String, Object> chosenEquity(ApiServer s, ApiServer.Request r, String type) throws ApiError {
        if (r.param("userAgentId").isEmpty() || "0".equals(r.param("useEquity"))) {
            return null;
        }
        for (Map<String, Object> e : usableEquities(s, type)) {
            if (r.param("userAgentId").equals(str(e, "userAgentId"))) {
                return e;
            }
        }
        throw new ApiError("1", "权益不可用");
    }

    /** The payment password arrives as the app encrypts it; the stored one was set the same way. */
    private static void checkPayPassword(ApiServer s, String payPwd) throws ApiError {
        Map<String, Object> user = s.user();
        if (str(user, "payPwd").isEmpty()) {
            throw new ApiError("1", "请先设置支付密码");
        }
        if (!str(user, "payPwd").equals(payPwd)) {
            throw new ApiError("1", "支付密码错误");
        }
    }

    private static List<Map<String, Object>> usableCoupons(ApiServer s, String type, double amount) throws ApiError {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : list(s.seed, "payCoupons")) {
            if (forType(c, type) && couponStatus(s, c, amount) == 0) {
                found.add(c);
            }
        }
        return found;
    }

    /** 0 usable, 1 used, 2 expired, 3 the amount is below the coupon's minimum. */
    private static int couponStatus(ApiServer s, Map<String, Object> c, double amount) throws ApiError {
        if (usedCoupons(s).containsKey(s.user().get("userId") + ":" + c.get("id"))) {
            return 1;
        }
        if (str(c, "expireDate").compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date())) < 0) {
            return 2;
        }
        return amount < num(c, "minAmount") ? 3 : 0;
    }

    private static List<Map<String, Object>> usableEquities(ApiServer s, String type) throws ApiError {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> e : list(s.seed, "payEquities")) {
            if (forType(e, type) && equityUses(s, e) < num(e, "times")) {
                found.add(e);
            }
        }
        return found;
    }

    private static int equityUses(ApiServer s, Map<String, Object> e) throws ApiError {
        Integer uses = equityUseCounts(s).get(s.user().get("userId") + ":" + e.get("userAgentId"));
        return uses == null ? 0 : uses;
    }

    private static boolean forType(Map<String, Object> item, String type) {
        String types = str(item, "orderTypes");
        return "*".equals(types) || types.contains("|" + type + "|");
    }

    private static long countDown(ApiServer s, Map<String, Object> order) {
        long end = (long) num(order, "created") + (long) (num(s.seed, "payMinutes") * 60_000);
        return Math.max(0, end - System.currentTimeMillis());
    }

    /** Where a paid order leads: the order's own detail where it has one, else the paid orders. */
    private static Map<String, Object> successAction(Map<String, Object> order) {
        if (hasNativeDetail(order)) {
            return Seed.view("OrderDetailActivity", of("orderNo", order.get("orderNo")));
        }
        return Seed.view("OrderListActivity", of("type", 2));
    }

    /** Where leaving the payment unpaid leads: the unpaid orders. */
    private static Map<String, Object> orderAction(Map<String, Object> order) {
        return Seed.view("OrderListActivity", of("type", 1));
    }

    private static boolean hasNativeDetail(Map<String, Object> order) {
        String type = str(order, "orderType");
        return "4".equals(type) || "22".equals(type) || "11".equals(type);
    }

    // ---- my orders: types, counts, the list and the detail ----

    private static void registerLists(ApiServer s) {
        s.route("/VirtualCard-v7/order/screenOrderType", r -> {
            s.user();
            List<Object> types = new ArrayList<>();
            types.add(of("label", "全部", "value", ""));
            List<String> seen = new ArrayList<>();
            for (Map<String, Object> t : list(s.seed, "orderTypes")) {
                if (!seen.contains(str(t, "label"))) {
                    seen.add(str(t, "label"));
                    types.add(of("label", t.get("label"), "value", t.get("value")));
                }
            }
            return of("label", "订单类型", "list", types);
        });
        s.route("/VirtualCard-v5/user/getUserNum2", r -> {
            int unpaid = 0;
            for (Map<String, Object> o : mine(s, r.param("orderType"))) {
                if (UNPAID.equals(o.get("state"))) {
                    unpaid++;
                }
            }
            return of("unPayNum", String.valueOf(unpaid));
        });
        s.route("/VirtualCard-v6/order/list", r -> {
            String tab = r.param("type");
            List<Map<String, Object>> shown = new ArrayList<>();
            for (Map<String, Object> o : mine(s, r.param("orderType"))) {
                String state = str(o, "state");
                if ("1".equals(tab) && !UNPAID.equals(state) || "2".equals(tab) && !PAID.equals(state)
                        || "3".equals(tab) && !CANCELLED.equals(state)) {
                    continue;
                }
                shown.add(o);
            }
            int page = Math.max(1, r.intParam("page", 1));
            List<Object> rows = new ArrayList<>();
            for (int i = (page - 1) * 10; i < Math.min(shown.size(), page * 10); i++) {
                rows.add(row(s, shown.get(i)));
            }
            return of("pageOrder", rows);
        });
        s.route("/VirtualCard-v6/order/detail", r -> {
            Map<String, Object> travel = TravelRoutes.orderDetail(s, r.require("orderNo"));
            if (travel != null) {
                return travel;
            }
            Map<String, Object> o = owned(s, r.require("orderNo"));
            boolean unpaid = UNPAID.equals(o.get("state"));
            List<Object> amounts = new ArrayList<>();
            amounts.add(of("label", "订单金额", "value", "¥" + money(num(o, "amount"))));
            if (num(o, "amount") > num(o, "payAmount")) {
                amounts.add(of("label", "优惠抵扣", "value", "-¥" + money(num(o, "amount") - num(o, "payAmount"))));
            }
            Map<String, Object> detail = new LinkedHashMap<>(o);
            detail.put("airportName", o.containsKey("airportName") ? o.get("airportName") : airportName(s, ""));
            detail.put("typeName", o.get("title"));
            detail.put("subStatus", unpaid ? "01" : "");
            detail.put("costDetail", of("orderAmount", "¥" + money(num(o, "amount")),
                    "actualAmount", unpaid ? "" : "¥" + money(num(o, "payAmount")), "amountList", amounts));
            return of("commonInfo", common(o), "detailInfo", detail,
                    "orderTrack", of("nextStep", of("title", statusText(o), "content", unpaid
                            ? "请在" + (countDown(s, o) / 60_000) + "分钟内完成支付" : "")),
                    "buttonList", buttons(o));
        });
    }

    private static Map<String, Object> row(ApiServer s, Map<String, Object> o) {
        Map<String, Object> row = new LinkedHashMap<>(o);
        row.put("commonInfo", common(o));
        row.put("typeName", o.get("title"));
        row.put("buttonActions", buttons(o));
        row.put("action", hasNativeDetail(o) ? Seed.view("OrderDetailActivity", of("orderNo", o.get("orderNo")))
                : Seed.view("OrderListActivity", of("type", 0)));
        for (String key : new String[]{"userId", "amount", "payAmount", "state", "created", "invoiced", "calcs"}) {
            row.remove(key);
        }
        return row;
    }

    private static Map<String, Object> common(Map<String, Object> o) {
        String state = str(o, "state");
        return of("orderNo", o.get("orderNo"), "orderType", o.get("orderType"), "orderDate", o.get("orderDate"),
                "actualAmount", "¥" + money(num(o, UNPAID.equals(state) ? "payAmount" : "amount")),
                "newStatusText", statusText(o), "newStatusTextColor", UNPAID.equals(state) ? "#FA4A3D" : "#9B9B9B",
                "payFlag", UNPAID.equals(state) ? "0" : "1", "doFlag", "0", "stateImg", "");
    }

    private static String statusText(Map<String, Object> o) {
        switch (str(o, "state")) {
            case UNPAID:
                return "待支付";
            case PAID:
                return "已支付";
            case BOOKED:
                return "已预约";
            default:
                return "已取消";
        }
    }

    private static List<Object> buttons(Map<String, Object> o) {
        List<Object> buttons = new ArrayList<>();
        if (UNPAID.equals(o.get("state"))) {
            buttons.add(of("key", "cancel", "label", "取消订单", "action", null));
            buttons.add(of("key", "pay", "label", "去支付", "action", Seed.view("PayActivity",
                    of("orderNo", o.get("orderNo"), "orderType", o.get("orderType"), "topay", ""))));
        }
        return buttons;
    }

    // ---- invoices ----

    private static void registerInvoices(ApiServer s) {
        s.route("/VirtualCard-v6/invoice/list", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> o : mine(s, "")) {
                if (PAID.equals(o.get("state")) && !Boolean.TRUE.equals(o.get("invoiced")) && num(o, "payAmount") > 0) {
                    Map<String, Object> row = new LinkedHashMap<>(row(s, o));
                    row.put("select", "0");
                    row.put("isGZCompany", typeField(s, str(o, "orderType"), "isGZCompany"));
                    row.put("amount", money(num(o, "payAmount")));
                    row.put("amountDesc", "¥" + money(num(o, "payAmount")));
                    row.put("productName", o.get("title"));
                    rows.add(row);
                }
            }
            return of("list", page(rows, r.intParam("page", 1)));
        });
        s.route("/VirtualCard-v6/invoice/save", r -> {
            Map<String, Object> user = s.user();
            String type = r.require("type");
            String head = r.param("invoiceHead").trim();
            if (head.isEmpty()) {
                throw new ApiError("1", "请填写发票抬头");
            }
            String email = r.param("email").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiError("1", "邮箱格式不正确");
            }
            if ("2".equals(type) && r.param("taxId").trim().isEmpty()) {
                throw new ApiError("1", "请填写税号");
            }
            List<Map<String, Object>> picked = new ArrayList<>();
            double total = 0;
            for (String no : r.require("orderNos").split(",")) {
                Map<String, Object> o = owned(s, no.trim());
                if (!PAID.equals(o.get("state")) || Boolean.TRUE.equals(o.get("invoiced"))) {
                    throw new ApiError("1", "订单" + no + "不可开票");
                }
                picked.add(o);
                total += num(o, "payAmount");
            }
            List<String> nos = new ArrayList<>();
            for (Map<String, Object> o : picked) {
                o.put("invoiced", true);
                nos.add(str(o, "orderNo"));
            }
            Map<String, Object> record = of("id", "I" + (invoices(s).size() + 1001), "userId", user.get("userId"),
                    "type", type, "invoiceHead", head, "taxId", "2".equals(type) ? r.param("taxId").trim() : "",
                    "email", email, "amountDesc", "¥" + money(total), "orderNos", nos,
                    "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()), "sent", 1);
            invoices(s).add(record);
            return of("id", record.get("id"));
        });
        s.route("/VirtualCard-v6/invoice/recordList", r -> {
            Object userId = s.user().get("userId");
            List<Object> rows = new ArrayList<>();
            for (int i = invoices(s).size() - 1; i >= 0; i--) {
                Map<String, Object> record = invoices(s).get(i);
                if (userId.equals(record.get("userId"))) {
                    rows.add(of("id", record.get("id"), "invoiceHead", record.get("invoiceHead"), "taxId",
                            record.get("taxId"), "amountDesc", record.get("amountDesc"), "createDate",
                            record.get("createDate"), "email", record.get("email")));
                }
            }
            return of("list", page(rows, r.intParam("page", 1)));
        });
        s.route("/VirtualCard-v6/invoice/sendEmail", r -> {
            Object userId = s.user().get("userId");
            String id = r.require("invoiceRecordId");
            for (Map<String, Object> record : invoices(s)) {
                if (id.equals(record.get("id")) && userId.equals(record.get("userId"))) {
                    record.put("sent", ((Number) record.get("sent")).intValue() + 1);
                    return of("email", record.get("email"));
                }
            }
            throw new ApiError("1", "发票记录不存在");
        });
    }

    private static List<Object> page(List<Object> rows, int page) {
        int from = Math.max(0, (Math.max(1, page) - 1) * 10);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + 10)));
    }

    // ---- the store ----

    /** All orders by number, oldest first. */
    @SuppressWarnings("unchecked")
    public static Map<String, Map<String, Object>> orders(ApiServer s) {
        return (Map<String, Map<String, Object>>) s.store.computeIfAbsent("orders", k -> new LinkedHashMap<>());
    }

    /** The invoice records, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> invoices(ApiServer s) {
        return (List<Map<String, Object>>) s.store.computeIfAbsent("invoices", k -> new ArrayList<>());
    }

    /** "userId:couponId" → the order that used it. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> usedCoupons(ApiServer s) {
        return (Map<String, String>) s.store.computeIfAbsent("usedCoupons", k -> new LinkedHashMap<>());
    }

    /** "userId:userAgentId" → how many times the benefit was used. */
    @SuppressWarnings("unchecked")
    private static Map<String, Integer> equityUseCounts(ApiServer s) {
        return (Map<String, Integer>) s.store.computeIfAbsent("equityUses", k -> new LinkedHashMap<>());
    }

    /** The signed-in user's orders of a type ("" for all), newest first. */
    private static List<Map<String, Object>> mine(ApiServer s, String orderType) throws ApiError {
        Object userId = s.user().get("userId");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : orders(s).values()) {
            if (userId.equals(o.get("userId")) && (orderType.isEmpty() || orderType.equals(o.get("orderType")))) {
                found.add(0, o);
            }
        }
        return found;
    }

    private static Map<String, Object> owned(ApiServer s, String orderNo) throws ApiError {
        Map<String, Object> order = orders(s).get(orderNo);
        if (order == null || !s.user().get("userId").equals(order.get("userId"))) {
            throw new ApiError("1", "订单不存在");
        }
        return order;
    }

    private static Map<String, Object> unpaid(ApiServer s, String orderNo) throws ApiError {
        Map<String, Object> order = owned(s, orderNo);
        if (!UNPAID.equals(order.get("state"))) {
            throw new ApiError("1", PAID.equals(order.get("state")) ? "订单已支付" : "订单已取消");
        }
        return order;
    }

    private static String typeField(ApiServer s, String orderType, String field) {
        List<Map<String, Object>> type = where(list(s.seed, "orderTypes"), "value", orderType);
        return type.isEmpty() ? "" : str(type.get(0), field);
    }

    private static String airportName(ApiServer s, String code) {
        List<Map<String, Object>> airports = where(list(s.seed, "airports"), "code", code.isEmpty() ? "A10072" : code);
        return airports.isEmpty() ? "" : str(airports.get(0), "name");
    }

    private static double amount(ApiServer.Request r, String name) throws ApiError {
        try {
            return Double.parseDouble(r.require(name));
        } catch (NumberFormatException e) {
            throw new ApiError("1", "金额有误");
        }
    }

    private static double num(Map<String, Object> item, String key) {
        Object value = item.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(str(item, key));
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
