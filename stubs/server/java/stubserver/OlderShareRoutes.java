/* Part of the API stand-in (see ApiServer): the older version's reviews, its airport choice and its network screens (replies through OlderRoutes.older). */
package stubserver;

import static stubserver.Seed.list;
import static stubserver.Seed.map;
import static stubserver.Seed.of;
import static stubserver.Seed.str;
import static stubserver.Seed.where;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer.ApiError;

/**
 * The older reviews (feed, detail, replies, likes, posting, my reviews and comments), the older
 * airport choice (all sites, hot sites, search) and the place lists the review's place picker reads.
 * These older screens read the reply's fields at its top level, beside state and note, so the
 * replies here are built by {@link #top}. Reviews, replies and likes start from the seed
 * (olderShares, olderShareReplies) and what calls change is kept in the store under "older.shares"
 * and "older.shareReplies".
 */
final class OlderShareRoutes {
    private static final int PAGE_SIZE = 10;

    private OlderShareRoutes() {
    }

    static void register(ApiServer s) {
        // The airport choice: every site for the local database, the hot ones, a keyword search.
        OlderRoutes.top(s, "/VirtualCard-v5/trafficsite/allList", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> airport : list(s.seed, "airports")) {
                rows.add(site(s, airport));
            }
            return of("list", rows);
        });
        OlderRoutes.top(s, "/VirtualCard-v5/trafficsite/hot", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> airport : where(list(s.seed, "airports"), "hot", "true")) {
                rows.add(site(s, airport));
            }
            return of("list", rows);
        });
        OlderRoutes.top(s, "/VirtualCard-v5/trafficsite/search", r -> {
            String content = r.require("content").trim().toLowerCase();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> airport : list(s.seed, "airports")) {
                Map<String, Object> site = site(s, airport);
                for (String field : new String[]{"name", "cityName", "code", "iataCode", "shortName"}) {
                    if (str(site, field).toLowerCase().contains(content)) {
                        rows.add(site);
                        break;
                    }
                }
            }
            return of("list", rows);
        });

        // The places at an airport (by its older id), as the review's place picker lists them.
        placeList(s, "/VirtualCard-v5/lounge/list", "lounges");
        placeList(s, "/VirtualCard-v5/restaurant/list", "restaurants");
        placeList(s, "/VirtualCard-v5/spa/list", "olderSpas");

        // The review feed, all or of one place, newest first, ten a page.
        OlderRoutes.top(s, "/VirtualCard-v5/share/index", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> share : shares(s)) {
                if (r.param("code").isEmpty() || r.param("code").equals(share.get("code"))) {
                    found.add(share);
                }
            }
            return of("list", page(s, found, r.intParam("page", 1)));
        });
        OlderRoutes.top(s, "/VirtualCard-v4/share/detail", r -> {
            Map<String, Object> share = share(s, r.require("shareId"));
            Map<String, Object> row = row(s, share);
            row.remove("shareProduct");
            row.put("picList", pics(s, share));
            if (!str(share, "code").isEmpty()) {
                row.put("airport", of("name", placeName(s, share)));
            }
            return of("share", row);
        });
        OlderRoutes.top(s, "/VirtualCard-v5/share/reply", r -> {
            String id = r.require("id");
            List<Map<String, Object>> found = where(replies(s), "shareId", id);
            List<Object> rows = new ArrayList<>();
            int from = (r.intParam("page", 1) - 1) * PAGE_SIZE;
            for (int i = Math.max(0, from); i < found.size() && i < from + PAGE_SIZE; i++) {
                Map<String, Object> reply = found.get(i);
                rows.add(of("id", reply.get("id"), "userId", reply.get("userId"), "username", reply.get("username"),
                        "head", s.abs(str(reply, "head")), "content", reply.get("content"), "time", reply.get("time")));
            }
            return of("list", rows);
        });
        OlderRoutes.top(s, "/VirtualCard-v5/share/favourUsers", r -> {
            List<Object> rows = new ArrayList<>();
            for (Object userId : favourUsers(share(s, r.require("shareId")))) {
                rows.add(of("userId", userId, "headImg", s.abs("/img/head-" + userId + ".png")));
            }
            return of("list", rows);
        });
        // A like by the signed-in user (once per user); the reply is the review's like count.
        OlderRoutes.top(s, "/VirtualCard-v4/share/addFavour", r -> {
            Map<String, Object> user = s.user();
            Map<String, Object> share = share(s, r.require("id"));
            List<Object> users = favourUsers(share);
            if (!users.contains(str(user, "userId"))) {
                users.add(str(user, "userId"));
            }
            return of("number", String.valueOf(users.size()));
        });
        OlderRoutes.top(s, "/VirtualCard-v4/share/addReply", r -> {
            Map<String, Object> user = s.user();
            Map<String, Object> share = share(s, r.require("id"));
            String content = r.require("content").trim();
            if (content.isEmpty()) {
                throw new ApiError("1", "请输入评论内容");
            }
            List<Map<String, Object>> replies = replies(s);
            Map<String, Object> reply = of("id", String.valueOf(9101 + replies.size()), "shareId", share.get("id"),
                    "userId", str(user, "userId"), "username", str(user, "username"), "head", str(user, "head"),
                    "content", content, "time", now(),
                    "replyUserId", r.param("replyUserId").isEmpty() ? share.get("userId") : r.param("replyUserId"));
            replies.add(reply);
            return of("id", reply.get("id"));
        });
        OlderRoutes.top(s, "/VirtualCard-v5/user/updateUsername", r -> {
            Map<String, Object> user = s.user();
            String username = r.require("username").trim();
            if (username.length() < 2 || username.length() > 16) {
                throw new ApiError("1", "昵称长度不符合要求");
            }
            user.put("username", username);
            return of("username", username);
        });
        // Posting a review: text, recommend flag, an optional place with its score, and pictures.
        OlderRoutes.top(s, "/VirtualCard-v5/share/save", r -> {
            Map<String, Object> user = s.user();
            String content = r.require("contextStr").trim();
            List<Map<String, Object>> shares = shares(s);
            String id = String.valueOf(9001 + shares.size());
            List<Object> pics = new ArrayList<>();
            if (!r.param("image").isEmpty()) {
                for (int i = 0; i < r.param("image").split(",").length; i++) {
                    pics.add("/img/share-" + id + "-" + (i + 1) + ".png");
                }
            }
            Map<String, Object> share = of("id", id, "userId", str(user, "userId"), "username", str(user, "username"),
                    "head", str(user, "head"), "content", content, "time", now(), "code", r.param("code"),
                    "codeType", r.param("codeType"), "score", (long) r.intParam("score", 0),
                    "recommend", r.param("recommend"), "pics", pics, "favourUsers", new ArrayList<Object>());
            shares.add(0, share);
            return of("id", id);
        });
        // The signed-in user's own reviews, and deleting one of them.
        OlderRoutes.top(s, "/VirtualCard-v5/share/myList", r -> {
            String userId = str(s.user(), "userId");
            return of("list", page(s, where(shares(s), "userId", userId), r.intParam("page", 1)));
        });
        OlderRoutes.top(s, "/VirtualCard-v4/share/delete", r -> {
            Map<String, Object> share = share(s, r.require("id"));
            if (!str(s.user(), "userId").equals(str(share, "userId"))) {
                throw new ApiError("1", "只能删除自己的分享");
            }
            shares(s).remove(share);
            return of("id", share.get("id"));
        });
        // The comments the user wrote, and those others wrote to the user.
        OlderRoutes.top(s, "/VirtualCard-v5/share/commentSends", r -> {
            String userId = str(s.user(), "userId");
            return of("list", comments(s, where(replies(s), "userId", userId), r.intParam("page", 1)));
        });
        OlderRoutes.top(s, "/VirtualCard-v5/share/commentReplys", r -> {
            String userId = str(s.user(), "userId");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> reply : where(replies(s), "replyUserId", userId)) {
                if (!userId.equals(str(reply, "userId"))) {
                    found.add(reply);
                }
            }
            return of("list", comments(s, found, r.intParam("page", 1)));
        });
        // All the pictures of a place's reviews.
        for (String kind : new String[]{"lounge", "restaurant", "spa"}) {
            OlderRoutes.top(s, "/VirtualCard-v5/" + kind + "/getNearbyAllPic", r -> {
                String code = r.require("code");
                List<Object> pics = new ArrayList<>();
                for (Map<String, Object> share : where(shares(s), "code", code)) {
                    for (Map<String, Object> pic : pics(s, share)) {
                        pics.add(of("thumb", pic.get("pic"), "bigPic", pic.get("bigPic")));
                    }
                }
                int from = (r.intParam("page", 1) - 1) * 30;
                return of("list", pics.subList(Math.min(Math.max(0, from), pics.size()), Math.min(pics.size(), Math.max(0, from) + 30)));
            });
        }
    }


    /** A seeded airport or station as the older client keeps it. */
    private static Map<String, Object> site(ApiServer s, Map<String, Object> airport) {
        Map<String, Object> extra = map(map(s.seed, "olderSites"), str(airport, "code"));
        return of("id", airport.get("id"), "code", airport.get("code"), "name", airport.get("name"),
                "cityName", airport.get("cityName"), "initial", airport.get("initial"),
                "type", "station".equals(airport.get("type")) ? "2" : "1",
                "abroad", str(extra, "abroad").isEmpty() ? "1" : str(extra, "abroad"),
                "countryName", str(extra, "countryName"), "iataCode", str(extra, "iataCode"),
                "shortName", str(extra, "shortName").isEmpty() ? airport.get("cityName") : extra.get("shortName"));
    }

    private static void placeList(ApiServer s, String path, String seedKey) {
        OlderRoutes.top(s, path, r -> {
            Map<String, Object> airport = null;
            for (Map<String, Object> a : list(s.seed, "airports")) {
                if (r.require("airportId").equals(str(a, "id"))) {
                    airport = a;
                }
            }
            if (airport == null) {
                throw new ApiError("1", "没有该机场");
            }
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> place : where(list(s.seed, seedKey), "airportCode", str(airport, "code"))) {
                if (!OlderNetworkRoutes.matches(s, place, r)) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>(place);
                row.put("id", place.get("code"));
                OlderNetworkRoutes.listFields(s, place, row);
                if (row.containsKey("imgUrl")) {
                    row.put("imgUrl", s.abs(str(row, "imgUrl")));
                }
                rows.add(row);
            }
            return of("list", rows);
        });
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> shares(ApiServer s) {
        return (List<Map<String, Object>>) s.store.computeIfAbsent("older.shares", k -> {
            List<Map<String, Object>> copy = new ArrayList<>();
            for (Map<String, Object> share : list(s.seed, "olderShares")) {
                Map<String, Object> row = new LinkedHashMap<>(share);
                row.put("favourUsers", new ArrayList<Object>((List<Object>) share.get("favourUsers")));
                copy.add(row);
            }
            return copy;
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> replies(ApiServer s) {
        return (List<Map<String, Object>>) s.store.computeIfAbsent("older.shareReplies", k -> {
            List<Map<String, Object>> copy = new ArrayList<>();
            for (Map<String, Object> reply : list(s.seed, "olderShareReplies")) {
                copy.add(new LinkedHashMap<>(reply));
            }
            return copy;
        });
    }

    private static Map<String, Object> share(ApiServer s, String id) throws ApiError {
        for (Map<String, Object> share : shares(s)) {
            if (id.equals(share.get("id"))) {
                return share;
            }
        }
        throw new ApiError("1", "该分享已删除");
    }

    @SuppressWarnings("unchecked")
    private static List<Object> favourUsers(Map<String, Object> share) {
        return (List<Object>) share.get("favourUsers");
    }

    private static List<Object> page(ApiServer s, List<Map<String, Object>> found, int page) {
        List<Object> rows = new ArrayList<>();
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        for (int i = from; i < found.size() && i < from + PAGE_SIZE; i++) {
            rows.add(row(s, found.get(i)));
        }
        return rows;
    }

    /** A review as the feed lists it. */
    private static Map<String, Object> row(ApiServer s, Map<String, Object> share) {
        Map<String, Object> row = of("id", share.get("id"), "head", s.abs(str(share, "head")),
                "username", share.get("username"), "content", share.get("content"), "time", share.get("time"),
                "forward", "0", "favour", String.valueOf(favourUsers(share).size()),
                "reply", String.valueOf(where(replies(s), "shareId", str(share, "id")).size()),
                "address", "", "picList", new Gson().toJson(pics(s, share)));
        if (!str(share, "code").isEmpty()) {
            row.put("shareProduct", of("id", share.get("id"), "name", placeName(s, share), "code", share.get("code"),
                    "score", share.get("score")));
        }
        return row;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> pics(ApiServer s, Map<String, Object> share) {
        List<Map<String, Object>> pics = new ArrayList<>();
        for (Object pic : (List<Object>) share.get("pics")) {
            pics.add(of("pic", s.abs(String.valueOf(pic)), "bigPic", s.abs(String.valueOf(pic))));
        }
        return pics;
    }

    /** The reviewed place's name: the airport, or the airport and the lounge, restaurant or spa. */
    private static String placeName(ApiServer s, Map<String, Object> share) {
        String code = str(share, "code");
        for (Map<String, Object> airport : list(s.seed, "airports")) {
            if (code.equals(airport.get("code"))) {
                return str(airport, "name");
            }
        }
        for (String key : new String[]{"lounges", "restaurants", "olderSpas"}) {
            for (Map<String, Object> place : where(list(s.seed, key), "code", code)) {
                for (Map<String, Object> airport : where(list(s.seed, "airports"), "code", str(place, "airportCode"))) {
                    return str(airport, "name") + "-" + str(place, "name");
                }
                return str(place, "name");
            }
        }
        return code;
    }

    private static List<Object> comments(ApiServer s, List<Map<String, Object>> found, int page) {
        List<Object> rows = new ArrayList<>();
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        for (int i = from; i < found.size() && i < from + PAGE_SIZE; i++) {
            Map<String, Object> reply = found.get(i);
            Map<String, Object> share;
            try {
                share = share(s, str(reply, "shareId"));
            } catch (ApiError e) {
                continue;
            }
            rows.add(of("id", reply.get("id"), "username", reply.get("username"), "head", s.abs(str(reply, "head")),
                    "shareId", reply.get("shareId"), "content", reply.get("content"),
                    "shareUsername", share.get("username"), "shareContent", share.get("content"),
                    "time", reply.get("time")));
        }
        return rows;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }
}
