/* Part of the API stand-in (see ApiServer): the older version's account, card, feedback and password screens (replies through OlderRoutes.older). */
package stubserver;

import static stubserver.Seed.list;
import static stubserver.Seed.of;
import static stubserver.Seed.str;
import static stubserver.Seed.where;


import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Route;

/**
 * The older card screen (UserCardBindActivity) reads its replies' fields at the top level, beside
 * state and note; the password and feedback screens read them under "data". The cards and the
 * users are those of CardRoutes and AccountRoutes. Point top-up orders are stored with every
 * other order (OrderRoutes.create). Two paths are shared with the current version (card/delete,
 * login/findPasswordSave): a request of the older client (it always sends "sid") gets the older
 * reply, any other is left to the current version's route. The older reset steps (v4
 * findPassword, findPasswordCheck) answer what the account area's v5 routes answer.
 */
final class OlderUserRoutes {
    private static final int PAGE_SIZE = 10;

    private OlderUserRoutes() {
    }

    static void register(ApiServer s) {
        login(s);
        cards(s);
        passwords(s);
        OlderRoutes.older(s, "/VirtualCard-v6/question/myList", r -> {
            Map<String, Object> user = s.user();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> seeded : where(list(s.seed, "olderFeedbacks"), "phone", str(user, "phone"))) {
                all.add(of("id", seeded.get("id"), "title", category(s, str(seeded, "type")),
                        "content", seeded.get("content"), "createTime", seeded.get("createTime"),
                        "reply", seeded.get("reply")));
            }
            // What the user sent through the feedback screen (MeRoutes keeps it per user), newest first.
            List<Map<String, Object>> sent = sentAdvices(s, str(user, "userId"));
            for (int i = 0; i < sent.size(); i++) {
                Map<String, Object> advice = sent.get(i);
                all.add(0, of("id", "A" + (i + 1), "title", category(s, str(advice, "type")),
                        "content", advice.get("content"), "createTime", "", "reply", ""));
            }
            int page = Math.max(1, r.intParam("page", 1));
            int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
            return of("list", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
        });
    }

    // The older login by phone, card number or email and the MD5 of the password; the user
    // comes back at the top level, as LoginUtil keeps it. Then the agreement and the name.
    private static void login(ApiServer s) {
        top(s, "/VirtualCard-v4/login/index", r -> {
            String account = r.require("username");
            Map<String, Object> user = null;
            for (Map<String, Object> candidate : AccountRoutes.users(s).values()) {
                if (account.equals(candidate.get("phone")) || account.equals(candidate.get("email"))
                        || account.equals(candidate.get("cardNo"))) {
                    user = candidate;
                }
            }
            String plain = user == null ? "" : CardRoutes.plain(str(user, "password"));
            if (plain.isEmpty() || !md5(plain).equalsIgnoreCase(r.require("password"))) {
                throw new ApiError("1", "账号或密码错误");
            }
            Map<String, Object> reply = AccountRoutes.signIn(s, user);
            reply.remove("state");
            reply.put("agreementFlag", str(user, "agreementFlag").isEmpty() ? "1" : str(user, "agreementFlag"));
            return reply;
        });
        // After the login: the agreement signed, the holder's Chinese name set, and the user read again.
        top(s, "/VirtualCard-v5/user/updateAgreement", r -> {
            s.user().put("agreementFlag", "1");
            return of();
        });
        top(s, "/VirtualCard-v5/user/updateUserInfo", r -> {
            s.user().put("realname", r.require("nameStr"));
            return of();
        });
        top(s, "/VirtualCard-v4/user/getUserInfo", r -> AccountRoutes.profile(s.user()));
    }

    // The bound cards, removing one, the point price and a point top-up order.
    private static void cards(ApiServer s) {
        top(s, "/VirtualCard-v4/card/list", r -> {
            String phone = str(s.user(), "phone");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> card : CardRoutes.cards(s).values()) {
                if (phone.equals(str(card, "holder"))) {
                    rows.add(of("dragoncode", card.get("dragoncode"), "pointnum", str(card, "pointnum"),
                            "validDate", str(card, "validDate"), "status", str(card, "status").replace(".0", ""),
                            "agentName", str(card, "agentName"), "addPoint", str(card, "addPoint")));
                }
            }
            return of("list", rows);
        });
        beside(s, "/VirtualCard-v4/card/delete", true, r -> {
            Map<String, Object> card = CardRoutes.own(s, r.require("dragoncode"));
            // The older screen sends the card password as its MD5 digest.
            if (!md5(str(card, "password")).equalsIgnoreCase(r.param("password"))) {
                throw new ApiError("1", "卡密码错误");
            }
            card.put("unboundBy", card.get("holder"));
            card.put("holder", "");
            return of("dragoncode", card.get("dragoncode"));
        });
        top(s, "/VirtualCard-v5/order/getPointPrice", r -> of("pointPrice", s.seed.get("pointPrice"), "symbol", "¥"));
        top(s, "/VirtualCard-v4/order/chargePoint", r -> {
            Map<String, Object> card = CardRoutes.own(s, r.require("dragoncode"));
            if (!"1".equals(str(card, "addPoint"))) {
                throw new ApiError("1", "该卡不可充值");
            }
            int point = r.intParam("point", 0);
            if (point < 1 || point > 99) {
                throw new ApiError("1", "充值点数应为1-99");
            }
            // The current version's My orders reads the card as draongcode.
            return of("orderNo", OrderRoutes.create(s, "2", OrderRoutes.pointsPrice(s, point),
                    of("dragoncode", card.get("dragoncode"), "draongcode", card.get("dragoncode"), "point", point)).get("orderNo"));
        });
    }

    // A password after a reset, a first password, a changed password.
    private static void passwords(ApiServer s) {
        OlderRoutes.older(s, "/VirtualCard-v4/user/updatePassword", r -> {
            Map<String, Object> user = s.user();
            if (str(user, "password").isEmpty() || !r.param("oldPassword").equals(user.get("password"))) {
                throw new ApiError("1", "原密码错误");
            }
            setPassword(user, r.require("newPassword"));
            return of();
        });
        OlderRoutes.older(s, "/VirtualCard-v6/user/setPwd", r -> {
            Map<String, Object> user = s.user();
            if ("1".equals(str(user, "hasPwd")) && !str(user, "password").isEmpty()) {
                throw new ApiError("1", "已设置过登录密码");
            }
            String first = r.require("firstPwd");
            if (!first.equals(r.param("secondPwd"))) {
                throw new ApiError("1", "两次输入的密码不一致");
            }
            setPassword(user, first);
            return of();
        });
        // The reset itself is the account area's: the older replies wrap what its routes answer
        // (FindPsdActivity reads the key at the top level).
        top(s, "/VirtualCard-v4/login/findPassword", s.routeOf("/VirtualCard-v5/login/findPassword"));
        top(s, "/VirtualCard-v4/login/findPasswordCheck", s.routeOf("/VirtualCard-v5/login/findPasswordCheck"));
        beside(s, "/VirtualCard-v5/login/findPasswordSave", false, s.routeOf("/VirtualCard-v5/login/findPasswordSave"));
    }

    // ---- helpers ----

    /** Serves an older path whose screen reads the data's fields at the top level, beside state and note. */
    static void top(ApiServer s, String path, Route route) {
        s.route(path, r -> OlderRoutes.encode(answer(route, r, true)));
    }

    /**
     * A path shared with the current version: the older client's requests (they carry "sid") get the
     * older reply (top-level fields or under "data"), the others go to the route already registered.
     */
    private static void beside(ApiServer s, String path, boolean topLevel, Route older) {
        Route current = s.routeOf(path);
        s.route(path, r -> {
            if (!r.params.containsKey("sid") && current != null) {
                return current.answer(r);
            }
            return OlderRoutes.encode(answer(older, r, topLevel));
        });
    }

    private static Map<String, Object> answer(Route route, ApiServer.Request r, boolean topLevel) {
        Map<String, Object> reply = of("state", "11", "note", "");
        try {
            Object data = route.answer(r);
            if (topLevel && data instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> fields = (Map<String, Object>) data;
                reply.putAll(fields);
            } else {
                reply.put("data", data);
            }
        } catch (ApiError e) {
            reply = of("state", "00", "note", e.getMessage());
        }
        return reply;
    }


    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> sentAdvices(ApiServer s, String userId) {
        Object byUser = s.store.get("meAdvices");
        Object advices = byUser instanceof Map ? ((Map<String, Object>) byUser).get(userId) : null;
        return advices instanceof List ? (List<Map<String, Object>>) advices : Collections.<Map<String, Object>>emptyList();
    }

    private static String category(ApiServer s, String type) {
        List<Map<String, Object>> found = where(list(s.seed, "feedbackCategories"), "type", type);
        return found.isEmpty() ? "" : str(found.get(0), "name");
    }

    private static void setPassword(Map<String, Object> user, String password) {
        user.put("password", password);
        user.put("hasPwd", "1");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
