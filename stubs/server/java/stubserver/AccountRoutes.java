/* Part of the API stand-in (see ApiServer): log in, the account and its settings. */
package stubserver;

import static stubserver.Seed.list;
import static stubserver.Seed.map;
import static stubserver.Seed.of;
import static stubserver.Seed.str;

import stubserver.ApiServer.ApiError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The accounts live in the store under "users", by phone number; the seed's "accounts" are its
 * first entries. Passwords are kept as the app sends them (encrypted) and compared as they come.
 * SMS codes sent are under "smsCodes" (by phone or email), one-time keys of the verified steps
 * (password reset, phone/password change) under "accountKeys".
 */
final class AccountRoutes {
    private static final String[] PLATFORMS = {"1", "0", "2"};

    private AccountRoutes() {
    }

    static void register(ApiServer s) {
        registerLogin(s);
        registerReset(s);
        registerProfile(s);
        registerPhoneAndPassword(s);
        registerPayPassword(s);
        registerPlatforms(s);
        registerService(s);
    }

    private static void registerLogin(ApiServer s) {
        s.route("/VirtualCard-v7/login/getVerifiCode", r -> of("phone", sendCode(s, phone(r))));
        s.route("/VirtualCard-v7/login/loginByVerifyCode", r -> {
            String phone = phone(r);
            checkCode(s, phone, r.require("verifyCode"));
            return signIn(s, account(s, phone, r.param("telCode")));
        });
        s.route("/VirtualCard-v7/login/index", r -> {
            Map<String, Object> user = byAccount(s, r.require("username"));
            if (user == null || str(user, "password").isEmpty() || !r.require("password").equals(user.get("password"))) {
                throw new ApiError("1", "账号或密码错误");
            }
            return signIn(s, user);
        });
        // Social sign-in: a linked platform account signs its user in; an unknown one asks for a phone.
        s.route("/VirtualCard-v7/user/existUid", r -> {
            Map<String, Object> user = byUid(s, r.require("type"), r.require("uid"));
            if (user == null) {
                return of("state", "11", "data", of("exist", "0"));
            }
            Map<String, Object> data = signIn(s, user);
            data.put("exist", "1");
            return of("state", "11", "data", data);
        });
        s.route("/VirtualCard-v7/user/getVerifiCode", r -> of("phone", sendCode(s, phone(r))));
        s.route("/VirtualCard-v7/user/bindUserByUid", r -> {
            String phone = phone(r);
            checkCode(s, phone, r.require("verifyCode"));
            String type = r.require("type");
            String uid = r.require("uid");
            Map<String, Object> linked = byUid(s, type, uid);
            Map<String, Object> user = account(s, phone, r.param("telCode"));
            if (linked != null && linked != user) {
                throw new ApiError("1", "该账号已绑定其他手机号");
            }
            link(user, type, uid, r.param("unionId"), r.param("username"), r.param("headImg"));
            return signIn(s, user);
        });
        // The bind-a-card reminder after login: offered to a signed-in user who holds no card.
        s.route("/VirtualCard-v7/index/bindTip", r -> {
            boolean holdsACard = !CardRoutes.held(s, str(s.user(), "phone")).isEmpty();
            return of("actionTip", holdsACard ? null : map(s.seed, "bindTipAction"));
        });
    }

    private static void registerReset(ApiServer s) {
        s.route("/VirtualCard-v5/login/findPassword", r -> {
            String to = "1".equals(r.param("type")) ? r.require("email") : phone(r);
            if (byAccount(s, to) == null) {
                throw new ApiError("1", "该账号不存在");
            }
            sendCode(s, to);
            return of();
        });
        s.route("/VirtualCard-v5/login/findPasswordCheck", r -> {
            String to = "1".equals(r.param("type")) ? r.require("email") : phone(r);
            checkCode(s, to, r.require("code"));
            return of("key", newKey(s, "reset", byAccount(s, to)));
        });
        s.route("/VirtualCard-v5/login/findPasswordSave", r -> {
            Map<String, Object> user = useKey(s, "reset", r.require("key"));
            String to = "1".equals(r.param("type")) ? r.param("email") : r.param("phone");
            if (byAccount(s, to) != user) {
                throw new ApiError("1", "验证已失效，请重新获取验证码");
            }
            setPassword(user, r.require("password"));
            return of();
        });
    }

    private static void registerProfile(ApiServer s) {
        s.route("/VirtualCard-v6/user/getUserInfo", r -> profile(s.user()));
        s.route("/VirtualCard-v6/user/updateItem", r -> of(
                "travelFrequency", map(s.seed, "profileChoices").get("travelFrequency"),
                "education", map(s.seed, "profileChoices").get("education"),
                "address", map(s.seed, "profileChoices").get("address")));
        s.route("/VirtualCard-v6/user/updateUserInfo", r -> {
            Map<String, Object> user = s.user();
            for (String field : new String[]{"username", "sex", "birthday", "email", "address",
                    "internationalAddress", "travelFrequency", "education"}) {
                if (!r.param(field).isEmpty()) {
                    user.put(field, r.param(field));
                }
            }
            return of();
        });
        s.route("/VirtualCard-v6/user/saveHeadImg", r -> {
            Map<String, Object> user = s.user();
            int version = ((Number) user.getOrDefault("headVersion", 0)).intValue() + 1;
            user.put("headVersion", version);
            user.put("head", s.abs("/img/head-" + user.get("userId") + "-" + version + ".png"));
            return of();
        });
        // The real name may be changed once; later changes go through customer service.
        s.route("/VirtualCard-v8/user/checkUpdateUserName", r -> {
            if (((Number) s.user().getOrDefault("realnameChanges", 0)).intValue() > 0) {
                throw new ApiError("1", "姓名仅可修改一次，如需修改请联系客服");
            }
            return of();
        });
        s.route("/VirtualCard-v8/user/updateUserName", r -> {
            Map<String, Object> user = s.user();
            boolean change = !str(user, "realname").isEmpty();
            if (change && ((Number) user.getOrDefault("realnameChanges", 0)).intValue() > 0) {
                throw new ApiError("1", "姓名仅可修改一次，如需修改请联系客服");
            }
            String name = r.require("newName").trim();
            user.put("realname", name);
            if (change) {
                user.put("realnameChanges", ((Number) user.getOrDefault("realnameChanges", 0)).intValue() + 1);
            }
            if (!r.param("dragoncode").isEmpty()) { // the name asked for on the card screen is the card's too
                CardRoutes.own(s, r.param("dragoncode")).put("chineseName", name);
            }
            return of("realname", name);
        });
    }

    private static void registerPhoneAndPassword(ApiServer s) {
        // A change of phone or login password is verified first, by a code to the current phone or the password.
        s.route("/VirtualCard-v8/user/updatePhoneAndPwdGetCode", r -> {
            Map<String, Object> user = s.user();
            if (str(user, "phone").isEmpty()) {
                throw new ApiError("1", "请先绑定手机号");
            }
            sendCode(s, str(user, "phone"));
            return of();
        });
        s.route("/VirtualCard-v8/user/updatePhoneAndPwdCheck", r -> {
            Map<String, Object> user = s.user();
            String type = r.require("updateType");
            if (!r.param("password").isEmpty()) {
                if (!r.param("password").equals(user.get("password"))) {
                    throw new ApiError("1", "密码错误");
                }
            } else {
                checkCode(s, str(user, "phone"), r.require("code"));
            }
            return of("key", newKey(s, type, user));
        });
        s.route("/VirtualCard-v7/user/bindPhoneNewPhoneGetCode", r -> {
            Map<String, Object> user = s.user();
            String phone = phone(r);
            Map<String, Object> other = users(s).get(phone);
            if (other != null && other != user) {
                throw new ApiError("1", "该手机号已被其他账号绑定");
            }
            sendCode(s, phone);
            return of();
        });
        // type "0": a change verified before (key); type "2": a first phone for an account without one.
        s.route("/VirtualCard-v8/user/bindPhoneSave", r -> {
            Map<String, Object> user = s.user();
            if ("2".equals(r.param("type"))) {
                if (!str(user, "phone").isEmpty()) {
                    throw new ApiError("1", "已绑定手机号");
                }
            } else if (useKey(s, "phone", r.require("key")) != user) {
                throw new ApiError("1", "验证已失效，请重新验证");
            }
            String phone = phone(r);
            checkCode(s, phone, r.require("code"));
            Map<String, Object> other = users(s).get(phone);
            if (other != null && other != user) {
                throw new ApiError("1", "该手机号已被其他账号绑定");
            }
            users(s).remove(str(user, "phone"));
            user.put("phone", phone);
            user.put("telCode", telCode(r.param("telCode")));
            users(s).put(phone, user);
            return of();
        });
        s.route("/VirtualCard-v8/user/updatePassword", r -> {
            Map<String, Object> user = s.user();
            if (useKey(s, "password", r.require("key")) != user) {
                throw new ApiError("1", "验证已失效，请重新验证");
            }
            setPassword(user, r.require("newPassword"));
            return of();
        });
    }

    private static void registerPayPassword(ApiServer s) {
        s.route("/VirtualCard-v5/userAccount/payPwdInfo", r -> {
            Map<String, Object> user = s.user();
            boolean set = !str(user, "payPwd").isEmpty();
            String status = user.containsKey("payPwdStatus") ? str(user, "payPwdStatus") : (set ? "1" : "0");
            return of("pwdNull", set ? "0" : "1", "pwdStatus", set ? status : "0");
        });
        s.route("/VirtualCard-v5/userAccount/setPayPwd", r -> {
            Map<String, Object> user = s.user();
            if (!str(user, "payPwd").isEmpty()) {
                throw new ApiError("1", "已设置支付密码");
            }
            user.put("payPwd", r.require("payPwd"));
            user.put("payPwdStatus", "1");
            return of();
        });
        // With payPwd empty only the current password is checked (the first step of a change).
        s.route("/VirtualCard-v5/userAccount/updatePayPwd", r -> {
            Map<String, Object> user = checkPayPwd(s.user(), r.require("srcPayPwd"));
            if (!r.param("payPwd").isEmpty()) {
                user.put("payPwd", r.param("payPwd"));
            }
            return of();
        });
        // Switching off asks for the password; switching on needs one set.
        s.route("/VirtualCard-v5/userAccount/setPayPwdStatus", r -> {
            Map<String, Object> user = s.user();
            String status = r.require("status");
            if ("0".equals(status)) {
                checkPayPwd(user, r.require("payPwd"));
            } else if (str(user, "payPwd").isEmpty()) {
                throw new ApiError("1", "请先设置支付密码");
            }
            user.put("payPwdStatus", "0".equals(status) ? "0" : "1");
            return of();
        });
    }

    private static void registerPlatforms(ApiServer s) {
        s.route("/VirtualCard-v8/user/uidAccounts", r -> {
            Map<String, Object> user = s.user();
            List<Object> rows = new ArrayList<>();
            for (String type : PLATFORMS) {
                Map<String, Object> linked = uids(user).get(type);
                rows.add(of("type", type, "title", map(s.seed, "platformNames").get(type),
                        "uid", linked == null ? "" : linked.get("uid"),
                        "unionId", linked == null ? "" : linked.get("unionId"),
                        "nickname", linked == null ? "" : linked.get("nickname"),
                        "headImg", linked == null ? "" : linked.get("headImg")));
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v5/user/userBindByUid", r -> {
            Map<String, Object> user = s.user();
            String type = r.require("type");
            String uid = r.require("uid");
            Map<String, Object> linked = byUid(s, type, uid);
            if (linked != null && linked != user) {
                throw new ApiError("1", "该账号已绑定其他用户");
            }
            link(user, type, uid, r.param("unionId"), r.param("username"), r.param("headImg"));
            return of();
        });
        s.route("/VirtualCard-v5/user/unBindUid", r -> {
            Map<String, Object> user = s.user();
            Map<String, Object> linked = uids(user).get(r.require("type"));
            if (linked == null || !r.require("uid").equals(linked.get("uid"))) {
                throw new ApiError("1", "未绑定该账号");
            }
            uids(user).remove(r.param("type"));
            return of();
        });
    }

    private static void registerService(ApiServer s) {
        s.route("/VirtualCard-v6/area/list", r -> {
            List<Map<String, Object>> areas = new ArrayList<>(list(s.seed, "areaCodes"));
            areas.sort((a, b) -> str(a, "firstWord").compareTo(str(b, "firstWord")));
            return of("list", areas);
        });
        s.route("/VirtualCard-v7/user/getCustomerService", r -> of("list", list(s.seed, "customerService")));
        s.route("/VirtualCard-v8/user/getWriteOffInfo", r -> {
            s.user();
            return map(s.seed, "writeOffInfo");
        });
        // Closing the account asks for its login password; the account and its session are gone after.
        s.route("/VirtualCard-v8/user/writeOffUser", r -> {
            Map<String, Object> user = s.user();
            if (str(user, "password").isEmpty()) {
                throw new ApiError("1", "请先设置登录密码");
            }
            if (!r.param("password").equals(user.get("password"))) {
                throw new ApiError("1", "密码错误");
            }
            users(s).remove(str(user, "phone"));
            s.store.remove("user");
            return of();
        });
    }

    // ---- accounts ----

    private static String phone(ApiServer.Request r) throws ApiError {
        String phone = r.require("phone");
        if (!phone.matches("\\d{6,15}")) {
            throw new ApiError("1", "手机号格式不正确");
        }
        return phone;
    }

    private static String telCode(String telCode) {
        String code = telCode.startsWith("+") ? telCode.substring(1) : telCode;
        return code.isEmpty() ? "86" : code;
    }

    /** The SMS codes sent, by phone number (or email); a test reads the one it needs from here. */
    @SuppressWarnings("unchecked")
    static Map<String, String> codes(ApiServer s) {
        return (Map<String, String>) s.store.computeIfAbsent("smsCodes", k -> new LinkedHashMap<>());
    }

    private static String sendCode(ApiServer s, String to) {
        String code = String.valueOf(100000 + Math.abs((to + s.calls.size()).hashCode()) % 900000);
        codes(s).put(to, code);
        return to;
    }

    private static void checkCode(ApiServer s, String to, String code) throws ApiError {
        if (!code.equals(codes(s).get(to))) {
            throw new ApiError("1", "验证码错误");
        }
        codes(s).remove(to);
    }

    /** The accounts by phone number, first filled from the seed's accounts. */
    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> users(ApiServer s) {
        return (Map<String, Map<String, Object>>) s.store.computeIfAbsent("users", k -> {
            Map<String, Map<String, Object>> users = new LinkedHashMap<>();
            for (Map<String, Object> seeded : list(s.seed, "accounts")) {
                Map<String, Object> user = new LinkedHashMap<>(seeded);
                user.put("head", s.abs(str(seeded, "head")));
                Map<String, Object> uids = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : map(seeded, "uids").entrySet()) {
                    uids.put(e.getKey(), new LinkedHashMap<>((Map<String, Object>) e.getValue()));
                }
                user.put("uids", uids);
                users.put(str(user, "phone"), user);
            }
            return users;
        });
    }

    /** The account of a phone number; the first login with a code signs the number up. */
    static Map<String, Object> account(ApiServer s, String phone, String telCode) {
        Map<String, Map<String, Object>> users = users(s);
        return users.computeIfAbsent(phone, p -> of("userId", String.valueOf(10000 + signedUp(s)),
                "phone", p, "telCode", telCode(telCode), "username", "用户" + p.substring(p.length() - 4),
                "head", s.abs("/img/head.png"), "hasPwd", "0", "password", "", "payPwd", "", "payPwdStatus", "0",
                "uids", new LinkedHashMap<String, Object>()));
    }

    /**
     * Counts one more account signed up by code, closed ones too, so that no id is given twice (the
     * seeded ones have ids of their own).
     */
    private static int signedUp(ApiServer s) {
        return (Integer) s.store.merge("signUps", 1, (a, b) -> (Integer) a + 1);
    }

    /** The account of a phone number, a 16-digit card number or an email. */
    private static Map<String, Object> byAccount(ApiServer s, String account) {
        for (Map<String, Object> user : users(s).values()) {
            if (account.equals(user.get("phone")) || account.equals(user.get("email"))
                    || account.equals(user.get("cardNo"))) {
                return user;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> uids(Map<String, Object> user) {
        return (Map<String, Map<String, Object>>) user.computeIfAbsent("uids", k -> new LinkedHashMap<>());
    }

    private static Map<String, Object> byUid(ApiServer s, String type, String uid) {
        for (Map<String, Object> user : users(s).values()) {
            Map<String, Object> linked = uids(user).get(type);
            if (linked != null && uid.equals(linked.get("uid"))) {
                return user;
            }
        }
        return null;
    }

    private static void link(Map<String, Object> user, String type, String uid, String unionId, String nickname,
                             String headImg) {
        uids(user).put(type, of("uid", uid, "unionId", unionId, "nickname", nickname, "headImg", headImg));
    }

    private static void setPassword(Map<String, Object> user, String password) {
        user.put("password", password);
        user.put("hasPwd", "1");
    }

    private static Map<String, Object> checkPayPwd(Map<String, Object> user, String payPwd) throws ApiError {
        if (str(user, "payPwd").isEmpty()) {
            throw new ApiError("1", "请先设置支付密码");
        }
        if (!payPwd.equals(user.get("payPwd"))) {
            throw new ApiError("1", "支付密码错误");
        }
        return user;
    }

    /** A one-time key that proves a verified step for the account. */
    @SuppressWarnings("unchecked")
    private static String newKey(ApiServer s, String purpose, Map<String, Object> user) {
        String key = UUID.randomUUID().toString();
        ((Map<String, Object>) s.store.computeIfAbsent("accountKeys", k -> new LinkedHashMap<>()))
                .put(key, of("purpose", purpose, "user", user));
        return key;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> useKey(ApiServer s, String purpose, String key) throws ApiError {
        Map<String, Object> keys = (Map<String, Object>) s.store.computeIfAbsent("accountKeys", k -> new LinkedHashMap<>());
        Map<String, Object> entry = (Map<String, Object>) keys.remove(key);
        if (entry == null || !purpose.equals(entry.get("purpose"))) {
            throw new ApiError("1", "验证已失效，请重新验证");
        }
        return (Map<String, Object>) entry.get("user");
    }

    /** The user as the app reads it: no passwords, no links. */
    static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> view = new LinkedHashMap<>(user);
        for (String hidden : new String[]{"password", "payPwd", "payPwdStatus", "uids", "headVersion",
                "realnameChanges"}) {
            view.remove(hidden);
        }
        return view;
    }

    /** Makes the user the session's and answers the login reply: the user with state "11". */
    static Map<String, Object> signIn(ApiServer s, Map<String, Object> user) {
        s.store.put("user", user);
        Map<String, Object> reply = profile(user);
        reply.put("sessionId", Integer.toHexString(System.identityHashCode(user)));
        reply.put("state", "11");
        return reply;
    }
}
