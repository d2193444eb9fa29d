/* Part of the API stand-in (see ApiServer): Discovery, reviews and favourites. */
package stubserver;

import static stubserver.Seed.list;
import static stubserver.Seed.map;
import static stubserver.Seed.of;
import static stubserver.Seed.str;
import static stubserver.Seed.where;

import stubserver.ApiServer.ApiError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Reviews ("shares") live in the store under "shares" (seeded from seed.json's "shares"), their
 * replies under "shareReplies", likes under "shareFavours" ("userId:shareId"), what a user blocked
 * under "shareBlacklist", reports under "shareComplaints", favourites under "collects", and the
 * shares reported back by the share platforms under "shareCallbacks".
 */
final class ShareRoutes {
    private static final int PAGE_SIZE = 10;

    private ShareRoutes() {
    }

    static void register(ApiServer s) {
        // ---- the Discovery tab ----
        s.route("/VirtualCard-v7/share/monthStar", r -> {
            // The month's stars: the authors with the most reviews, then the most likes.
            Map<String, int[]> byUser = new LinkedHashMap<>();
            Map<String, Map<String, Object>> authors = new LinkedHashMap<>();
            for (Map<String, Object> share : visibleShares(s)) {
                int[] counts = byUser.computeIfAbsent(str(share, "userId"), k -> new int[2]);
                counts[0]++;
                counts[1] += num(share, "favour");
                authors.putIfAbsent(str(share, "userId"), share);
            }
            List<String> ids = new ArrayList<>(byUser.keySet());
            ids.sort((a, b) -> byUser.get(b)[0] != byUser.get(a)[0] ? byUser.get(b)[0] - byUser.get(a)[0]
                    : byUser.get(b)[1] - byUser.get(a)[1]);
            List<Object> stars = new ArrayList<>();
            String[] titles = {"本月评论之星", "本月人气之星", "本月新星"};
            for (int i = 0; i < ids.size() && i < 3; i++) {
                Map<String, Object> author = authors.get(ids.get(i));
                int[] counts = byUser.get(ids.get(i));
                stars.add(of("imgUrl", s.abs(str(author, "head")), "title", titles[i], "userName", author.get("username"),
                        "desc", "评论" + counts[0] + "条 获赞" + counts[1]));
            }
            return of("list", stars);
        });
        s.route("/VirtualCard-v7/share/popularList", r -> {
            // Domestic (around 1) and abroad (around 2) lounges ranked by score.
            int num = r.intParam("num", 10);
            List<Map<String, Object>> lounges = new ArrayList<>(list(s.seed, "lounges"));
            lounges.sort((a, b) -> Double.compare(Double.parseDouble(str(b, "score")), Double.parseDouble(str(a, "score"))));
            List<Object> home = new ArrayList<>();
            List<Object> abroad = new ArrayList<>();
            for (Map<String, Object> l : lounges) {
                Map<String, Object> airport = where(list(s.seed, "airports"), "code", str(l, "airportCode")).get(0);
                List<Object> into = "1".equals(LoungeRoutes.abroad(s, str(airport, "code"))) ? home : abroad;
                if (into.size() < num) {
                    into.add(of("name", l.get("name"), "cityName", airport.get("cityName"), "imgUrl", s.abs(str(l, "imgUrl")),
                            "sortImgUrl", s.abs("/img/rank" + (into.size() + 1) + ".png"),
                            "action", Seed.view("LoungeDetailActivity", of("code", l.get("code"), "name", l.get("name")))));
                }
            }
            return of("homeMaxSize", home.size(), "abroadMaxSize", abroad.size(), "homeList", home, "abroadList", abroad,
                    "list", "2".equals(r.param("around")) ? abroad : home);
        });
        s.route("/VirtualCard-v7/share/index", r -> {
            // The feed: the airport's reviews first, then the others', pinned ones on top, newest first.
            String airport = r.param("airportCode");
            List<Map<String, Object>> shares = visibleShares(s);
            List<Map<String, Object>> ordered = new ArrayList<>(where(shares, "airportCode", airport));
            for (Map<String, Object> share : shares) {
                if (!ordered.contains(share)) {
                    ordered.add(share);
                }
            }
            return of("list", page(s, ordered, r.intParam("page", 1)));
        });

        // ---- a place's reviews ----
        s.route("/VirtualCard-v7/share/list", r -> {
            List<Map<String, Object>> shares = where(visibleShares(s), "code", r.require("code"));
            if (!r.param("pmCode").isEmpty()) {
                shares = where(shares, "pmCode", r.param("pmCode"));
            }
            return of("list", page(s, shares, r.intParam("page", 1)));
        });
        for (String product : new String[]{"lounge", "restaurant", "shop", "vvip"}) {
            s.route("/VirtualCard-v6/share/count/" + product, r -> {
                List<Map<String, Object>> shares = where(where(shares(s), "code", r.param("code")), "pmCode", product);
                double sum = 0;
                for (Map<String, Object> share : shares) {
                    sum += Double.parseDouble(str(share, "score"));
                }
                String score = shares.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / shares.size());
                return of("score", score, "scoreDesc", score + "分", "label", shares.size() + "条评价");
            });
        }

        // ---- one review: detail, replies, like, reply ----
        s.route("/VirtualCard-v7/share/detail", r -> of("share", bean(s, share(s, r.require("shareId")))));
        s.route("/VirtualCard-v7/share/reply", r -> {
            String shareId = share(s, r.require("id")).get("id").toString();
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> reply : where(replies(s), "shareId", shareId)) {
                if (str(reply, "parentId").isEmpty() && !blocked(s, "replyId", str(reply, "id"))
                        && !blocked(s, "blackUserId", str(reply, "userId"))) {
                    comments.add(reply);
                }
            }
            int page = r.intParam("page", 1);
            List<Object> rows = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < comments.size() && i < page * PAGE_SIZE; i++) {
                rows.add(comment(s, comments.get(i)));
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v8/share/replyDetail", r -> of("list", comment(s, reply(s, r.require("id")))));
        s.route("/VirtualCard-v6/share/addReply", r -> {
            Map<String, Object> user = s.user();
            Map<String, Object> share = share(s, r.require("id"));
            String content = r.param("content").trim();
            if (content.isEmpty()) {
                throw new ApiError("1", "回复内容不能为空");
            }
            String parentId = "";
            String replyUserId = "";
            if (!r.param("replyId").isEmpty()) {
                Map<String, Object> target = reply(s, r.param("replyId"));
                parentId = str(target, "parentId").isEmpty() ? str(target, "id") : str(target, "parentId");
                replyUserId = r.param("replyUserId").isEmpty() ? str(target, "userId") : r.param("replyUserId");
            }
            Map<String, Object> reply = of("id", "P" + (3000 + replies(s).size() + 1), "shareId", share.get("id"),
                    "parentId", parentId, "userId", user.get("userId"), "username", user.get("username"),
                    "head", user.get("head"), "time", now(), "content", content, "replyUserId", replyUserId);
            replies(s).add(reply);
            return of("id", reply.get("id"));
        });
        s.route("/VirtualCard-v8/share/addFavour", r -> {
            Map<String, Object> user = s.user();
            Map<String, Object> share = share(s, r.require("id"));
            if (!favours(s).add(user.get("userId") + ":" + share.get("id"))) {
                throw new ApiError("1", "您已经赞过了");
            }
            share.put("favour", num(share, "favour") + 1);
            return of("favour", share.get("favour"));
        });

        // ---- report and block ----
        s.route("/VirtualCard-v8/share/blackList/save", r -> {
            Map<String, Object> user = s.user();
            String type = r.require("type");
            String key = "2".equals(type) ? "blackUserId" : "1".equals(type) ? "csId" : "replyId";
            // A feed card knows the review, not its author: the author of the review or reply is blocked.
            String target = "2".equals(type) && r.param(key).isEmpty() ? author(s, r) : r.require(key);
            blacklist(s).add(of("userId", user.get("userId"), "type", type, key, target));
            return of("type", type);
        });
        s.route("/VirtualCard-v8/share/complaints/save", r -> {
            Map<String, Object> user = s.user();
            String reason = r.require("type");
            String complaintsType = r.require("complaintsType");
            Map<String, Object> complaint = of("userId", user.get("userId"), "complaintsType", complaintsType,
                    "type", reason, "content", r.param("content"));
            for (String key : new String[]{"csId", "cuId", "replyId"}) {
                if (!r.param(key).isEmpty()) {
                    complaint.put(key, r.param(key));
                }
            }
            if ("2".equals(complaintsType) && r.param("cuId").isEmpty()) {
                complaint.put("cuId", author(s, r));
            }
            complaints(s).add(complaint);
            return of("id", complaints(s).size());
        });

        // ---- write a review ----
        s.route("/VirtualCard-v7/share/allow", r -> {
            s.user();
            place(s, r.require("code"));
            return of("allow", 1);
        });
        s.route("/VirtualCard-v7/share/save", r -> {
            Map<String, Object> user = s.user();
            Map<String, Object> place = place(s, r.require("code"));
            int score = r.intParam("score", 0);
            if (score < 1 || score > 5) {
                throw new ApiError("1", "请给出总评");
            }
            if (r.param("contextStr").trim().isEmpty()) {
                throw new ApiError("1", "请填写评价内容");
            }
            List<Object> scoreList = new ArrayList<>();
            for (String pair : r.param("detailScore").split(",")) {
                String[] kv = pair.split("-");
                if (kv.length == 2) {
                    scoreList.add(of("type", kv[0], "score", kv[1]));
                }
            }
            String id = "S" + (5000 + shares(s).size() + 1);
            List<Object> pics = new ArrayList<>();
            int n = 0;
            for (String file : r.param("image").split(",")) {
                if (!file.isEmpty()) {
                    pics.add("/img/" + id + "_" + (++n) + ".png");
                }
            }
            Map<String, Object> share = of("id", id, "userId", user.get("userId"), "username", user.get("username"),
                    "head", user.get("head"), "time", now(), "code", place.get("code"), "pmCode", place.get("pmCode"),
                    "airportCode", place.get("airportCode"), "score", String.valueOf(score), "scoreList", scoreList,
                    "pics", pics, "favour", 0, "top", 0, "officialFlag", 0, "content", r.param("contextStr").trim(),
                    "codeType", r.param("codeType"));
            if (!r.param("video").isEmpty()) {
                share.put("video", of("pic", "/img/" + id + "_video.png", "url", "/img/" + id + "_video.mp4"));
            }
            shares(s).add(0, share);
            return of("id", id);
        });

        // ---- my reviews and the replies ----
        s.route("/VirtualCard-v7/share/myList", r -> {
            Map<String, Object> user = s.user();
            return of("list", page(s, where(shares(s), "userId", str(user, "userId")), r.intParam("page", 1)));
        });
        s.route("/VirtualCard-v7/share/delShare", r -> {
            Map<String, Object> user = s.user();
            Map<String, Object> share = share(s, r.require("id"));
            if (!str(user, "userId").equals(str(share, "userId"))) {
                throw new ApiError("1", "只能删除自己的评论");
            }
            shares(s).remove(share);
            return of("id", share.get("id"));
        });
        s.route("/VirtualCard-v8/share/commentReplys", r -> {
            // Replies others made to my reviews or to my replies.
            String me = str(s.user(), "userId");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> reply : replies(s)) {
                Map<String, Object> share = find(shares(s), str(reply, "shareId"));
                if (share == null || me.equals(str(reply, "userId"))) {
                    continue;
                }
                boolean toMe = str(reply, "replyUserId").isEmpty() ? me.equals(str(share, "userId"))
                        : me.equals(str(reply, "replyUserId"));
                if (toMe) {
                    rows.add(reply);
                }
            }
            return of("list", commentRows(s, rows, r.intParam("page", 1)));
        });
        s.route("/VirtualCard-v8/share/commentSends", r -> {
            String me = str(s.user(), "userId");
            return of("list", commentRows(s, where(replies(s), "userId", me), r.intParam("page", 1)));
        });

        // ---- favourites ----
        s.route("/VirtualCard-v8/collect/collectCount", r -> {
            List<Map<String, Object>> mine = collects(s);
            return of("all", mine.size(), "restaurant", where(mine, "type", "2").size(),
                    "lounge", where(mine, "type", "1").size(), "shop", where(mine, "type", "3").size());
        });
        s.route("/VirtualCard-v8/collect/list", r -> {
            List<Map<String, Object>> mine = collects(s);
            String type = r.param("type");
            if (!type.isEmpty() && !"0".equals(type)) {
                mine = where(mine, "type", type);
            }
            int page = r.intParam("page", 1);
            List<Object> rows = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < mine.size() && i < page * PAGE_SIZE; i++) {
                Map<String, Object> place = place(s, str(mine.get(i), "code"));
                rows.add(of("cid", mine.get(i).get("cid"), "name", place.get("name"), "location", place.get("location"),
                        "thumUrl", s.abs(str(place, "imgUrl")), "score", place.get("score"), "action", place.get("action")));
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v6/collect/add", r -> {
            Map<String, Object> place = place(s, r.require("code"));
            List<Map<String, Object>> mine = collects(s);
            if (!where(mine, "code", str(place, "code")).isEmpty()) {
                throw new ApiError("1", "已收藏");
            }
            Map<String, Object> collect = of("cid", "C" + (7000 + allCollects(s).size() + 1), "userId", s.user().get("userId"),
                    "code", place.get("code"), "type", r.param("type"));
            allCollects(s).add(collect);
            return of("cid", collect.get("cid"));
        });
        s.route("/VirtualCard-v6/collect/judge", r -> {
            List<Map<String, Object>> found = where(collects(s), "code", r.require("code"));
            return found.isEmpty() ? of("result", "0") : of("result", "1", "cid", found.get(0).get("cid"));
        });
        s.route("/VirtualCard-v6/collect/delete", r -> {
            List<Map<String, Object>> found = where(collects(s), "cid", r.require("id"));
            if (found.isEmpty()) {
                throw new ApiError("1", "收藏不存在");
            }
            allCollects(s).remove(found.get(0));
            return of("cid", r.param("id"));
        });

        // ---- share to social apps ----
        s.route("/VirtualCard-v6/shareInfo/getShareInfo", r -> {
            Map<String, Object> place = place(s, r.require("code"));
            Map<String, Object> info = map(s.seed, "shareInfo");
            Map<String, Object> shareMap = new LinkedHashMap<>();
            for (Object platform : (List<?>) info.get("platforms")) {
                shareMap.put(String.valueOf(platform), of("title", String.format(str(info, "title"), place.get("name")),
                        "content", String.format(str(info, "content"), place.get("name")),
                        "imageUrl", s.abs(str(info, "imageUrl")), "shareUrl", s.abs(str(info, "shareUrl")),
                        "callBackParam", "{\"code\":\"" + place.get("code") + "\",\"type\":\"" + r.param("type")
                                + "\",\"platform\":\"" + platform + "\"}"));
            }
            // A share action, as a server action of type "share" carries it.
            return of("type", "share", "param", of("shareMap", shareMap));
        });
        s.route("/VirtualCard-v6/shareInfo/callBack", r -> {
            callbacks(s).add(r.require("callbackParam"));
            return of("count", callbacks(s).size());
        });
    }

    // ---- the stored state ----

    /** All reviews, seeded on first use. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> shares(ApiServer s) {
        return (List<Map<String, Object>>) s.store.computeIfAbsent("shares", k -> copies(list(s.seed, "shares")));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> replies(ApiServer s) {
        return (List<Map<String, Object>>) s.store.computeIfAbsent("shareReplies", k -> copies(list(s.seed, "shareReplies")));
    }

    @SuppressWarnings("unchecked")
    private static Set<String> favours(ApiServer s) {
        return (Set<String>) s.store.computeIfAbsent("shareFavours", k -> new LinkedHashSet<>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> blacklist(ApiServer s) {
        return (List<Map<String, Object>>) s.store.computeIfAbsent("shareBlacklist", k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> complaints(ApiServer s) {
        return (List<Map<String, Object>>) s.store.computeIfAbsent("shareComplaints", k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static List<String> callbacks(ApiServer s) {
        return (List<String>) s.store.computeIfAbsent("shareCallbacks", k -> new ArrayList<>());
    }

    /** Every user's favourites; a user's seeded ones (by phone) are added when first asked for. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> allCollects(ApiServer s) {
        return (List<Map<String, Object>>) s.store.computeIfAbsent("collects", k -> new ArrayList<>());
    }

    /** The signed-in user's favourites. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> collects(ApiServer s) throws ApiError {
        Map<String, Object> user = s.user();
        Set<String> seeded = (Set<String>) s.store.computeIfAbsent("collectsSeeded", k -> new LinkedHashSet<>());
        if (seeded.add(str(user, "userId"))) {
            for (Map<String, Object> f : where(list(s.seed, "favouriteSeed"), "phone", str(user, "phone"))) {
                allCollects(s).add(of("cid", "C" + (7000 + allCollects(s).size() + 1), "userId", user.get("userId"),
                        "code", f.get("code"), "type", f.get("type")));
            }
        }
        return where(allCollects(s), "userId", str(user, "userId"));
    }

    private static List<Map<String, Object>> copies(List<Map<String, Object>> items) {
        List<Map<String, Object>> copies = new ArrayList<>();
        for (Map<String, Object> item : items) {
            copies.add(new LinkedHashMap<>(item));
        }
        return copies;
    }

    /** The signed-in user's id, or null. */
    private static String me(ApiServer s) {
        Object user = s.store.get("user");
        return user == null ? null : str((Map<String, Object>) cast(user), "userId");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    /** The author of the review (csId) or the reply (replyId) that a request names. */
    private static String author(ApiServer s, ApiServer.Request r) throws ApiError {
        return str(r.param("csId").isEmpty() ? reply(s, r.require("replyId")) : share(s, r.param("csId")), "userId");
    }

    /** Whether the signed-in user blocked the target under that key (csId, blackUserId, replyId). */
    private static boolean blocked(ApiServer s, String key, String target) {
        String me = me(s);
        if (me == null) {
            return false;
        }
        for (Map<String, Object> b : blacklist(s)) {
            if (me.equals(str(b, "userId")) && target.equals(str(b, key))) {
                return true;
            }
        }
        return false;
    }

    /** The reviews the signed-in user sees: without those or whose authors they blocked; pinned first, newest first. */
    private static List<Map<String, Object>> visibleShares(ApiServer s) {
        List<Map<String, Object>> visible = new ArrayList<>();
        for (Map<String, Object> share : shares(s)) {
            if (!blocked(s, "csId", str(share, "id")) && !blocked(s, "blackUserId", str(share, "userId"))) {
                visible.add(share);
            }
        }
        visible.sort((a, b) -> num(b, "top") != num(a, "top") ? num(b, "top") - num(a, "top")
                : str(b, "time").compareTo(str(a, "time")));
        return visible;
    }

    private static List<Object> page(ApiServer s, List<Map<String, Object>> shares, int page) {
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < shares.size() && i < page * PAGE_SIZE; i++) {
            rows.add(bean(s, shares.get(i)));
        }
        return rows;
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> item : items) {
            if (id.equals(str(item, "id"))) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, Object> share(ApiServer s, String id) throws ApiError {
        Map<String, Object> share = find(shares(s), id);
        if (share == null) {
            throw new ApiError("1", "该评论已删除");
        }
        return share;
    }

    private static Map<String, Object> reply(ApiServer s, String id) throws ApiError {
        Map<String, Object> reply = find(replies(s), id);
        if (reply == null) {
            throw new ApiError("1", "该回复已删除");
        }
        return reply;
    }

    /** A lounge, restaurant, shop or (older version's) spa by code, with its product type and the action that opens it. */
    private static Map<String, Object> place(ApiServer s, String code) throws ApiError {
        String[][] kinds = {{"lounges", "lounge", "LoungeDetailActivity"}, {"restaurants", "restaurant", "RestaurantDetailActivity"},
                {"shops", "shop", "ShoppingDetailActivity"}, {"olderSpas", "spa", null}};
        for (String[] kind : kinds) {
            List<Map<String, Object>> found = where(list(s.seed, kind[0]), "code", code);
            if (!found.isEmpty()) {
                Map<String, Object> place = new LinkedHashMap<>(found.get(0));
                place.put("pmCode", kind[1]);
                if (kind[2] != null) {
                    place.put("action", Seed.view(kind[2], of("code", code, "name", place.get("name"))));
                }
                return place;
            }
        }
        throw new ApiError("1", "未获得评论资格");
    }

    /** A review as ShareBean reads it. */
    private static Map<String, Object> bean(ApiServer s, Map<String, Object> share) {
        List<Object> pics = new ArrayList<>();
        for (Object pic : (List<?>) share.get("pics")) {
            pics.add(of("pic", s.abs(String.valueOf(pic)), "bigPic", s.abs(String.valueOf(pic)), "type", "image"));
        }
        Map<String, Object> video = cast(share.get("video"));
        if (video != null) {
            pics.add(of("pic", s.abs(str(video, "pic")), "bigPic", s.abs(str(video, "url")), "type", "video"));
        }
        int replies = where(replies(s), "shareId", str(share, "id")).size();
        String me = me(s);
        String productName = "";
        Object action = null;
        try {
            Map<String, Object> place = place(s, str(share, "code"));
            productName = str(place, "name");
            action = place.get("action");
        } catch (ApiError e) {
            // a place no longer offered: the review shows without its address
        }
        Map<String, Object> bean = of("id", share.get("id"), "userId", share.get("userId"), "username", share.get("username"),
                "head", s.abs(str(share, "head")), "time", share.get("time"), "content", share.get("content"),
                "officialFlag", num(share, "officialFlag"), "top", num(share, "top"), "reply", replies,
                "favour", num(share, "favour"), "myFavour", me != null && favours(s).contains(me + ":" + share.get("id")),
                "picList", pics, "scoreList", share.get("scoreList"),
                "shareProduct", of("name", productName, "score", share.get("score"), "action", action),
                "officialReply", share.get("officialReply"));
        return bean;
    }

    /** A top-level reply with the replies under it, as ShareReplyResult and ReplyDetailResult read it. */
    private static Map<String, Object> comment(ApiServer s, Map<String, Object> reply) {
        List<Object> under = new ArrayList<>();
        for (Map<String, Object> sub : where(replies(s), "parentId", str(reply, "id"))) {
            if (blocked(s, "replyId", str(sub, "id")) || blocked(s, "blackUserId", str(sub, "userId"))) {
                continue;
            }
            under.add(of("id", sub.get("id"), "userId", sub.get("userId"), "username", sub.get("username"),
                    "toUsername", username(s, str(sub, "replyUserId")), "head", s.abs(str(sub, "head")),
                    "time", sub.get("time"), "content", sub.get("content")));
        }
        return of("id", reply.get("id"), "userId", reply.get("userId"), "username", reply.get("username"),
                "head", s.abs(str(reply, "head")), "time", reply.get("time"), "content", reply.get("content"),
                "officialFlag", 0, "reply", under.isEmpty() ? null : of("total", under.size(), "list", under));
    }

    /** Replies as CommentResult reads them: the reply and the review it belongs to. */
    private static List<Object> commentRows(ApiServer s, List<Map<String, Object>> replies, int page) {
        List<Map<String, Object>> ordered = new ArrayList<>(replies);
        ordered.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < ordered.size() && i < page * PAGE_SIZE; i++) {
            Map<String, Object> reply = ordered.get(i);
            Map<String, Object> share = find(shares(s), str(reply, "shareId"));
            rows.add(of("shareId", reply.get("shareId"), "username", reply.get("username"), "head", s.abs(str(reply, "head")),
                    "time", reply.get("time"), "content", reply.get("content"),
                    "toUsername", username(s, str(reply, "replyUserId")),
                    "shareUsername", share == null ? "" : share.get("username"),
                    "shareContent", share == null ? "" : share.get("content")));
        }
        return rows;
    }

    /** The name of a reviewer, replier or account, or null for none. */
    private static String username(ApiServer s, String userId) {
        if (userId.isEmpty()) {
            return null;
        }
        for (Map<String, Object> item : shares(s)) {
            if (userId.equals(str(item, "userId"))) {
                return str(item, "username");
            }
        }
        for (Map<String, Object> item : replies(s)) {
            if (userId.equals(str(item, "userId"))) {
                return str(item, "username");
            }
        }
        return null;
    }

    private static int num(Map<String, Object> item, String key) {
        Object value = item.get(key);
        return value instanceof Number ? ((Number) value).intValue() : value == null ? 0 : Integer.parseInt(value.toString());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }
}
