/* Part of the API stand-in (see ApiServer): the older version's lounge, restaurant and spa screens (replies through OlderRoutes.top). */
package stubserver;

import static stubserver.Seed.list;
import static stubserver.Seed.map;
import static stubserver.Seed.of;
import static stubserver.Seed.str;
import static stubserver.Seed.where;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Route;

/**
 * The older lounge, restaurant and spa screens (NetworkRestroomList/NetworkRestroom,
 * NetworkRestaurantList/NetworkRestaurant). Their places are the seed's lounges, restaurants and
 * olderSpas, listed by OlderShareRoutes' place lists; the older screens' own fields of a place
 * (terminal, type, gates, coupon group, ...) are under "olderNetworkPlaces", the gates of an airport
 * under "olderGates". Reviews are the older reviews of OlderShareRoutes; favourites are the current
 * version's (ShareRoutes, store "collects"); the coupons a user takes are kept under "older.resTickets".
 * resTicket/use is shared with the current version: a request of the older client (it always sends
 * "sid") gets the older reply, any other goes to the current version's route.
 */
final class OlderNetworkRoutes {
    /** The kinds of place, by the name in their paths, and the seed list that holds them. */
    private static final String[][] KINDS = {{"lounge", "lounges"}, {"restaurant", "restaurants"}, {"spa", "olderSpas"}};

    private OlderNetworkRoutes() {
    }

    static void register(ApiServer s) {
        for (String[] kind : KINDS) {
            String path = "/VirtualCard-v5/" + kind[0];
            String seedKey = kind[1];
            // The terminals and types of an airport's places, for the list's two filter tabs.
            OlderRoutes.top(s, path + "/category", r -> {
                Set<String> terminals = new LinkedHashSet<>();
                Set<String> types = new LinkedHashSet<>();
                for (Map<String, Object> place : where(list(s.seed, seedKey), "airportCode", airportCode(s, r.require("airportId")))) {
                    Map<String, Object> extra = extra(s, place);
                    if (!str(extra, "terminal").isEmpty()) {
                        terminals.add(str(extra, "terminal"));
                    }
                    if (!str(extra, "type").isEmpty()) {
                        types.add(str(extra, "type"));
                    }
                }
                return of("terminals", new ArrayList<>(terminals), "types", new ArrayList<>(types));
            });
            // The places of an airport near a gate.
            OlderRoutes.top(s, path + "/byGate", r -> {
                String gate = r.require("gateCode");
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> place : where(list(s.seed, seedKey), "airportCode", r.require("airportCode"))) {
                    Object gates = extra(s, place).get("gates");
                    if (gates instanceof List && ((List<?>) gates).contains(gate)) {
                        Map<String, Object> row = new java.util.LinkedHashMap<>(place);
                        row.put("id", place.get("code"));
                        listFields(s, place, row);
                        row.put("imgUrl", s.abs(str(row, "imgUrl")));
                        rows.add(row);
                    }
                }
                return of("list", rows);
            });
            OlderRoutes.top(s, path + "/detail", r -> "lounge".equals(kind[0])
                    ? loungeDetail(s, place(s, seedKey, r)) : restaurantDetail(s, kind[0], place(s, seedKey, r)));
            // The number of reviews of a place and its score in whole stars (the reviews' mean, else the seed's).
            OlderRoutes.top(s, path + "/getShareNum", r -> {
                Map<String, Object> place = place(s, seedKey, r);
                List<Map<String, Object>> shares = where(OlderShareRoutes.shares(s), "code", str(place, "code"));
                long sum = 0;
                int scored = 0;
                for (Map<String, Object> share : shares) {
                    long score = ((Number) share.get("score")).longValue();
                    if (score > 0) {
                        sum += score;
                        scored++;
                    }
                }
                long score = scored > 0 ? Math.round((double) sum / scored)
                        : str(place, "score").isEmpty() ? 0 : Math.round(Double.parseDouble(str(place, "score")));
                return of("num", String.valueOf(shares.size()), "score", score);
            });
            // The newest review of a place; none gives an empty reply (the screen then offers to write one).
            OlderRoutes.top(s, path + "/getNearbyShare", r -> {
                Map<String, Object> newest = null;
                for (Map<String, Object> share : where(OlderShareRoutes.shares(s), "code", str(place(s, seedKey, r), "code"))) {
                    if (newest == null || str(share, "time").compareTo(str(newest, "time")) > 0) {
                        newest = share;
                    }
                }
                return newest == null ? of() : of("username", newest.get("username"), "head", s.abs(str(newest, "head")),
                        "time", newest.get("time"), "content", newest.get("content"));
            });
            // The latest four pictures of a place's reviews.
            OlderRoutes.top(s, path + "/getNearbyPics", r -> {
                List<Object> pics = new ArrayList<>();
                for (Map<String, Object> share : where(OlderShareRoutes.shares(s), "code", str(place(s, seedKey, r), "code"))) {
                    for (Map<String, Object> pic : OlderShareRoutes.pics(s, share)) {
                        if (pics.size() < 4) {
                            pics.add(of("thumb", pic.get("pic"), "bigPic", pic.get("bigPic")));
                        }
                    }
                }
                return of("list", pics);
            });
        }
        // The gates of an airport whose code or name holds the typed text.
        OlderRoutes.top(s, "/VirtualCard-v5/trafficsite/gateList", r -> {
            String typed = r.require("gateName").trim().toUpperCase();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> gate : list(map(s.seed, "olderGates"), r.require("airportCode"))) {
                if (str(gate, "gateCode").toUpperCase().contains(typed) || str(gate, "desc").toUpperCase().contains(typed)) {
                    rows.add(of("gateCode", gate.get("gateCode"), "desc", gate.get("desc")));
                }
            }
            return of("list", rows);
        });
        // A lounge visit's price, as the lounge screen shows it on its buy button.
        OlderRoutes.top(s, "/VirtualCard-v5/orderLoungeserv/getPrice", r -> {
            Map<String, Object> details = map(map(s.seed, "loungeDetails"), r.require("loungeCode"));
            if (!(details.get("price") instanceof Number)) {
                throw new ApiError("00", "该贵宾厅暂不支持购买");
            }
            return of("salepriceDisp", "¥" + ((Number) details.get("price")).longValue());
        });
        // Favourites: the current version's, kept in the same store.
        for (String step : new String[]{"judge", "add", "delete"}) {
            OlderRoutes.top(s, "/VirtualCard-v5/collect/" + step, s.routeOf("/VirtualCard-v6/collect/" + step));
        }
        resTickets(s);
    }

    /**
     * The discount coupon of a restaurant or spa that offers one (group "2"): taking it gives the signed-in
     * user one unused coupon per place (the same one until it is used); using it marks it used and answers
     * the note the staff is shown.
     */
    private static void resTickets(ApiServer s) {
        OlderRoutes.top(s, "/VirtualCard-v5/resTicket/get", r -> {
            Map<String, Object> user = s.user();
            boolean spa = "spa".equals(r.param("type"));
            Map<String, Object> place = place(s, spa ? "olderSpas" : "restaurants", r.require("resId"));
            if (!"2".equals(str(extra(s, place), "group"))) {
                throw new ApiError("00", spa ? "该SPA暂无优惠券" : "该餐厅暂无优惠券");
            }
            List<Map<String, Object>> tickets = tickets(s);
            for (Map<String, Object> ticket : where(where(tickets, "userId", str(user, "userId")), "code", str(place, "code"))) {
                if (!Boolean.TRUE.equals(ticket.get("used"))) {
                    return of("id", ticket.get("id"), "no", ticket.get("no"));
                }
            }
            Map<String, Object> ticket = of("id", "RT" + (tickets.size() + 1),
                    "no", str(place, "code").substring(1) + String.format("%06d", tickets.size() + 1),
                    "userId", str(user, "userId"), "code", str(place, "code"), "type", spa ? "spa" : "restaurant", "used", false);
            tickets.add(ticket);
            return of("id", ticket.get("id"), "no", ticket.get("no"));
        });
        OlderRoutes.top(s, "/VirtualCard-v5/resTicket/getIcon", r -> of("url", s.abs("/img/res_ticket_icon.png")));
        String use = "/VirtualCard-v5/resTicket/use";
        Route current = s.routeOf(use);
        OlderRoutes.top(s, use, r -> {
            Map<String, Object> user = s.user();
            List<Map<String, Object>> found = where(where(tickets(s), "id", r.require("id")), "userId", str(user, "userId"));
            if (found.isEmpty()) {
                throw new ApiError("00", "优惠券不存在");
            }
            Map<String, Object> ticket = found.get(0);
            if (Boolean.TRUE.equals(ticket.get("used"))) {
                throw new ApiError("00", "该优惠券已使用");
            }
            ticket.put("used", true);
            ticket.put("usedTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            String note = str(map(map(s.seed, "olderNetworkPlaces"), str(ticket, "code")), "note");
            for (Map<String, Object> discount : where(list(s.seed, "restaurantDiscounts"), "code", str(ticket, "code"))) {
                note = str(discount, "note");
            }
            return of("note", note.isEmpty() ? "已核销" : note);
        });
        Route older = s.routeOf(use);
        s.route(use, r -> r.params.containsKey("sid") || current == null ? older.answer(r) : current.answer(r));
    }

    /** A lounge as NetworkRestroomActivity reads it; facilities as "text#_#picture" joined by "||". */
    private static Map<String, Object> loungeDetail(ApiServer s, Map<String, Object> lounge) {
        Map<String, Object> details = map(map(s.seed, "loungeDetails"), str(lounge, "code"));
        List<String> facilities = new ArrayList<>();
        String[] items = str(details, "applyItems").isEmpty() ? new String[0] : str(details, "applyItems").split("、");
        for (int i = 0; i < items.length; i++) {
            facilities.add(items[i] + "#_#" + s.abs("/img/facility-" + (i + 1) + ".png"));
        }
        Map<String, Object> detail = common(s, lounge);
        detail.put("businesshours", str(details, "businesshours"));
        detail.put("rule", str(details, "rule"));
        detail.put("applyItems", String.join("||", facilities));
        detail.put("imagesList", images(s, details.get("images")));
        return detail;
    }

    /** A restaurant or spa as NetworkRestaurantActivity reads it; its rule's lines are joined by CR LF. */
    private static Map<String, Object> restaurantDetail(ApiServer s, String kind, Map<String, Object> place) {
        Map<String, Object> extra = extra(s, place);
        Map<String, Object> details = "spa".equals(kind) ? extra : map(map(s.seed, "restaurantDetails"), str(place, "code"));
        String ad = str(extra, "ad");
        String discountEn = str(extra, "discountEn");
        for (Map<String, Object> discount : where(list(s.seed, "restaurantDiscounts"), "code", str(place, "code"))) {
            ad = str(discount, "discount") + (str(discount, "ad").isEmpty() ? "" : "，" + str(discount, "ad"));
            discountEn = str(discount, "discountEn");
        }
        Map<String, Object> detail = common(s, place);
        detail.put("ad", ad);
        detail.put("classType", kind);
        detail.put("businesshours", str(details, "businesshours"));
        detail.put("rule", str(details, "rule"));
        detail.put("remark", str(details, "remark"));
        detail.put("discount", str(extra, "discount"));
        detail.put("discountEn", discountEn);
        detail.put("group", str(extra, "group"));
        detail.put("imagesList", images(s, details.get("images")));
        return detail;
    }

    /** The fields the older detail screens share: names, picture and where the place is. */
    private static Map<String, Object> common(ApiServer s, Map<String, Object> place) {
        Map<String, Object> extra = extra(s, place);
        Map<String, Object> detail = of("id", place.get("code"), "code", place.get("code"), "name", place.get("name"),
                "imgUrl", s.abs(str(place, "imgUrl").isEmpty() ? str(extra, "imgUrl") : str(place, "imgUrl")));
        for (String key : new String[]{"terminal", "region", "type", "inspection", "boardinggate", "locationguide"}) {
            detail.put(key, str(extra, key));
        }
        return detail;
    }

    private static List<Object> images(ApiServer s, Object images) {
        List<Object> rows = new ArrayList<>();
        if (images instanceof List) {
            for (Object url : (List<?>) images) {
                rows.add(of("url", s.abs(String.valueOf(url))));
            }
        }
        return rows;
    }

    /**
     * The fields the older list screens read beyond the seed's place (OlderShareRoutes' place lists and
     * byGate): the tips line, the coupon group, and the spa's location and picture.
     */
    static void listFields(ApiServer s, Map<String, Object> place, Map<String, Object> row) {
        Map<String, Object> extra = extra(s, place);
        for (String key : new String[]{"location", "imgUrl", "tags"}) {
            if (!row.containsKey(key) && extra.containsKey(key)) {
                row.put(key, extra.get(key));
            }
        }
        List<String> tips = new ArrayList<>();
        if (row.get("tags") instanceof List) {
            for (Object tag : (List<?>) row.get("tags")) {
                tips.add(String.valueOf(tag));
            }
        }
        row.put("tips", String.join("、", tips));
        row.put("group", str(extra, "group"));
    }

    /** Whether a place passes the older list's filter: its terminal and its type, when asked for. */
    static boolean matches(ApiServer s, Map<String, Object> place, ApiServer.Request r) {
        Map<String, Object> extra = extra(s, place);
        return (r.param("terminal").isEmpty() || r.param("terminal").equals(str(extra, "terminal")))
                && (r.param("type").isEmpty() || r.param("type").equals(str(extra, "type")));
    }

    private static Map<String, Object> extra(ApiServer s, Map<String, Object> place) {
        return map(map(s.seed, "olderNetworkPlaces"), str(place, "code"));
    }

    /** The place a request names by its code (or its id, which the older lists give as the code). */
    private static Map<String, Object> place(ApiServer s, String seedKey, ApiServer.Request r) throws ApiError {
        return place(s, seedKey, r.param("code").isEmpty() ? r.param("id") : r.param("code"));
    }

    private static Map<String, Object> place(ApiServer s, String seedKey, String code) throws ApiError {
        List<Map<String, Object>> found = where(list(s.seed, seedKey), "code", code);
        if (found.isEmpty()) {
            throw new ApiError("00", "该场所不存在");
        }
        return found.get(0);
    }

    /** The airport code of the older airport id. */
    private static String airportCode(ApiServer s, String airportId) throws ApiError {
        List<Map<String, Object>> found = where(list(s.seed, "airports"), "id", airportId);
        if (found.isEmpty()) {
            throw new ApiError("1", "没有该机场");
        }
        return str(found.get(0), "code");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> tickets(ApiServer s) {
        return (List<Map<String, Object>>) s.store.computeIfAbsent("older.resTickets", k -> new ArrayList<Map<String, Object>>());
    }
}
