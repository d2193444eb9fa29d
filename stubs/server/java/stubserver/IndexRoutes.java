/* Part of the API stand-in (see ApiServer): the start screen and the Home, Discovery and Me tabs. */
package stubserver;

import static stubserver.Seed.list;
import static stubserver.Seed.of;
import static stubserver.Seed.str;
import static stubserver.Seed.where;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class IndexRoutes {
    private IndexRoutes() {
    }

    static void register(ApiServer s) {
        s.route("/VirtualCard-v6/index/getBootImage", r -> {
            Map<String, Object> boot = Seed.map(s.seed, "bootImage");
            return of("bootMap", of("imgUrl", s.abs(str(boot, "imgUrl")), "action", boot.get("action")),
                    "seconds", boot.get("seconds"));
        });
        s.route("/VirtualCard-v7/index/getBanner", r -> {
            String airport = r.require("airportCode");
            List<Object> banners = new ArrayList<>();
            for (Map<String, Object> b : list(s.seed, "banners")) {
                if ("*".equals(str(b, "airportCode")) || airport.equals(str(b, "airportCode"))) {
                    banners.add(of("id", b.get("id"), "imgUrl", s.abs(str(b, "imgUrl")), "action", b.get("action")));
                }
            }
            return of("list", banners);
        });
        s.route("/VirtualCard-v7/index/getEntrance", r -> {
            String airport = r.require("airportCode");
            List<Object> entrances = new ArrayList<>();
            for (Map<String, Object> e : list(s.seed, "entrances")) {
                boolean offered = !where(places(s, str(e, "product")), "airportCode", airport).isEmpty();
                entrances.add(of("name", e.get("name"), "imageUrl", s.abs(str(e, "imageUrl")),
                        "existence", offered ? 1 : 0, "toast", offered ? "" : "该机场暂未开通" + e.get("name") + "服务",
                        "action", withAirport(e.get("action"), airport)));
            }
            return of("list", entrances);
        });
        s.route("/VirtualCard-v7/index/loungeList", r -> {
            String airport = r.require("airportCode");
            List<Object> groups = new ArrayList<>();
            for (String type : new String[]{"0", "1"}) { // lounges, then lounges with meals
                List<Map<String, Object>> lounges = where(where(list(s.seed, "lounges"), "airportCode", airport), "loungeType", type);
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> l : lounges) {
                    rows.add(place(s, l, "LoungeDetailActivity"));
                }
                groups.add(of("loungeType", type, "showMore", lounges.size() > 3 ? 1 : 0,
                        "moreAction", Seed.view("LoungeListActivity", of("airportCode", airport)), "list", rows));
            }
            return of("list", groups);
        });
        s.route("/VirtualCard-v7/index/restaurantList", r -> {
            String airport = r.require("airportCode");
            List<Map<String, Object>> restaurants = where(list(s.seed, "restaurants"), "airportCode", airport);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> item : restaurants) {
                rows.add(place(s, item, "RestaurantDetailActivity"));
            }
            return of("showMore", restaurants.size() > 3 ? 1 : 0,
                    "moreAction", Seed.view("RestaurantListActivity", of("airportCode", airport)), "list", rows);
        });
        s.route("/VirtualCard-v8/discovery/list", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> d : list(s.seed, "discoveries")) {
                if (!"1".equals(r.param("isMore")) || "event".equals(str(d, "prop"))) {
                    rows.add(of("mainTitle", d.get("mainTitle"), "subTitle", d.get("subTitle"),
                            "imageUrl", s.abs(str(d, "imageUrl")), "prop", d.get("prop"), "action", d.get("action")));
                }
            }
            return of("list", rows);
        });
        // The Discovery tab's month star, popular list and review feed: ShareRoutes.
    }

    /** The lounges, restaurants … that an entrance's product stands for. */
    private static List<Map<String, Object>> places(ApiServer s, String product) {
        switch (product) {
            case "lounge":
                return list(s.seed, "lounges");
            case "restaurant":
                return list(s.seed, "restaurants");
            default:
                return list(s.seed, product + "s");
        }
    }

    @SuppressWarnings("unchecked")
    private static Object withAirport(Object action, String airport) {
        Map<String, Object> param = (Map<String, Object>) ((Map<String, Object>) action).get("param");
        if (param.get("androidClassName") == null) {
            return action;
        }
        return Seed.view(str(param, "androidClassName"), of("airportCode", airport));
    }

    /** A lounge or restaurant row as the lists show it. */
    static Map<String, Object> place(ApiServer s, Map<String, Object> item, String detailScreen) {
        List<Object> tags = new ArrayList<>();
        Object declared = item.get("tags");
        if (declared instanceof List) {
            for (Object tag : (List<?>) declared) {
                tags.add(of("font", tag, "fontColor", "#8A6D3B", "bgColor", "#FFF7E6", "borderColor", "#E0C48C"));
            }
        }
        return of("code", item.get("code"), "name", item.get("name"), "location", item.get("location"),
                "imgUrl", s.abs(str(item, "imgUrl")), "score", item.get("score"), "scoreDesc", item.get("score") + "分",
                "commentCount", item.get("commentCount"), "commentCountDesc", item.get("commentCount") + "条评价",
                "businessList", tags, "workingState", item.get("workingState"),
                "action", Seed.view(detailScreen, of("code", item.get("code"), "name", item.get("name"))));
    }
}
