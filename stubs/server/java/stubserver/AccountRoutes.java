/* Part of the API stand-in (see ApiServer): log in, the account and its settings. */
package stubserver;

import static stubserver.Seed.of;

import stubserver.ApiServer.ApiError;

import java.util.LinkedHashMap;
import java.util.Map;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(ApiServer s) {
        s.route("/VirtualCard-v7/login/getVerifiCode", r -> {
            String phone = phone(r);
            String code = String.valueOf(100000 + Math.abs((phone + s.calls.size()).hashCode()) % 900000);
            codes(s).put(phone, code);
            return of("phone", phone);
        });
        s.route("/VirtualCard-v7/login/loginByVerifyCode", r -> {
            String phone = phone(r);
            Object sent = codes(s).get(phone);
            if (sent == null || !sent.equals(r.require("verifyCode"))) {
                throw new ApiError("1", "验证码错误");
            }
            return signIn(s, account(s, phone, r.param("telCode")));
        });
        s.route("/VirtualCard-v7/login/index", r -> {
            Map<String, Object> user = users(s).get(r.require("username"));
            if (user == null || !r.require("password").equals(user.get("password"))) {
                throw new ApiError("1", "账号或密码错误");
            }
            return signIn(s, user);
        });
    }

    private static String phone(ApiServer.Request r) throws ApiError {
        String phone = r.require("phone");
        if (!phone.matches("\\d{6,15}")) {
            throw new ApiError("1", "手机号格式不正确");
        }
        return phone;
    }

    /** The SMS codes sent, by phone number; a test reads the one it needs from here. */
    @SuppressWarnings("unchecked")
    static Map<String, String> codes(ApiServer s) {
        return (Map<String, String>) s.store.computeIfAbsent("smsCodes", k -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> users(ApiServer s) {
        return (Map<String, Map<String, Object>>) s.store.computeIfAbsent("users", k -> new LinkedHashMap<>());
    }

    /** The account of a phone number; the first login with a code signs the number up. */
    static Map<String, Object> account(ApiServer s, String phone, String telCode) {
        return users(s).computeIfAbsent(phone, p -> of("userId", String.valueOf(10000 + users(s).size() + 1),
                "phone", p, "telCode", telCode.isEmpty() ? "86" : telCode, "username", "用户" + p.substring(p.length() - 4),
                "head", s.abs("/img/head.png"), "hasPwd", "0", "password", ""));
    }

    /** Makes the user the session's and answers the login reply: the user with state "11". */
    static Map<String, Object> signIn(ApiServer s, Map<String, Object> user) {
        s.store.put("user", user);
        Map<String, Object> reply = new LinkedHashMap<>(user);
        reply.remove("password");
        reply.put("sessionId", Integer.toHexString(user.hashCode()));
        reply.put("state", "11");
        return reply;
    }
}
