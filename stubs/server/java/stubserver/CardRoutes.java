/* Part of the API stand-in (see ApiServer): member cards and benefits. */
package stubserver;

import static stubserver.Seed.list;
import static stubserver.Seed.of;
import static stubserver.Seed.str;
import static stubserver.Seed.where;

import com.google.gson.Gson;

import stubserver.ApiServer.ApiError;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The cards live in the store under "cards" (a copy of the seed's, by card number, made on first
 * use; a test removes the key to start again): who holds each one ("holder", a phone number), who
 * unbound it, its name and points. Screenshots reported by the app are kept under "screenShots",
 * redeemed benefits under "equities" (each with its holder), activation codes under "activationCodes".
 */
final class CardRoutes {
    private CardRoutes() {
    }

    /** Card fields the app reads (DragonCardBean); the holder, password and codes stay here. */
    private static final String[] BEAN = {"dragoncode", "cardType", "cardTypeDesc", "cardTypeDesc_en", "status",
            "chineseName", "englishName", "agentName", "agentName_en", "pointnum", "agentPointNum", "buyPointNum",
            "partnerPoint", "addPoint", "validDate", "validDate_en", "tips", "tips_en", "showDragonConsumeButton"};

    static void register(ApiServer s) {
        s.route("/VirtualCard-v8/dragoncard/list", r -> of("list", beans(held(s, phone(s)))));
        s.route("/VirtualCard-v8/dragoncard/listAll", r -> {
            int type = r.intParam("type", 1);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> card : held(s, phone(s))) {
                boolean usable = status(card) <= 4;
                if (type == 1 || (type == 2 && usable) || (type == 3 && !usable)) {
                    rows.add(bean(card));
                }
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v6/dragoncard/getUnbounds", r -> {
            String phone = phone(s);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> card : cards(s).values()) {
                if (str(card, "holder").isEmpty() && phone.equals(str(card, "unboundBy"))) {
                    rows.add(bean(card));
                }
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v6/dragoncard/getCardQrcode", r -> {
            Map<String, Object> card = own(s, r.require("dragoncode"));
            if (status(card) > 4) {
                return of("state", "00", "tips", "该卡已失效，无法出示会员码");
            }
            int seq = ((Number) card.getOrDefault("qrSeq", 0)).intValue() + 1;
            card.put("qrSeq", seq);
            return of("state", "11", "data", of("dragoncode", card.get("dragoncode"),
                    "qrcodeFormat", "LT|" + card.get("dragoncode") + "|" + seq));
        });
        s.route("/VirtualCard-v7/dragoncard/operative", r -> {
            Map<String, Object> card = own(s, r.require("dragoncode"));
            List<Map<String, Object>> lounges = where(list(s.seed, "lounges"), "code", r.require("loungeCode"));
            if (lounges.isEmpty()) {
                throw new ApiError("1", "贵宾厅不存在");
            }
            Map<String, Object> lounge = lounges.get(0);
            boolean available = status(card) <= 4 && airports(card).contains(str(lounge, "airportCode"));
            return of("available", available ? "1" : "0", "loungeLabel", lounge.get("name"),
                    "availabledLabel", available ? "" : "该卡不可在" + lounge.get("name") + "使用");
        });
        s.route("/VirtualCard-v8/dragoncard/getRegionalLimitList", r -> {
            Map<String, Object> card = own(s, r.require("dragonCode"));
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> airport : list(s.seed, "airports")) {
                if (airports(card).contains(str(airport, "code"))) {
                    boolean station = "station".equals(str(airport, "type"));
                    String name = str(airport, "name");
                    rows.add(of("id", airport.get("id"), "code", airport.get("code"), "name", name,
                            "shortName", airport.get("cityName"), "iataCode", "", "cityName", airport.get("cityName"),
                            "initial", airport.get("initial"), "type", station ? 2 : 1,
                            "abroad", Integer.parseInt(LoungeRoutes.abroad(s, str(airport, "code")))));
                }
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v4/card/delete", r -> {
            Map<String, Object> card = own(s, r.require("dragoncode"));
            if (!str(card, "password").equals(plain(r.param("password")))) {
                throw new ApiError("1", "卡密码错误");
            }
            card.put("unboundBy", card.get("holder"));
            card.put("holder", "");
            return of("dragoncode", card.get("dragoncode"));
        });
        s.route("/VirtualCard-v8/dragoncard/getConsumerecord", r -> {
            String code = r.require("dragonCode");
            own(s, code);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> record : where(list(s.seed, "consumeRecords"), "dragoncode", code)) {
                Map<String, Object> lounge = where(list(s.seed, "lounges"), "code", str(record, "lounge")).get(0);
                Map<String, Object> airport = where(list(s.seed, "airports"), "code", str(lounge, "airportCode")).get(0);
                Map<String, Object> loungeAction = Seed.view("LoungeDetailActivity", of("code", lounge.get("code")));
                Map<String, Object> product = of("name", lounge.get("name"), "airportName", airport.get("name"),
                        "thumbUrl", s.abs(str(lounge, "imgUrl")), "action", loungeAction);
                Map<String, Object> consume = of("dragoncode", code, "personCount", str(record, "personCount"),
                        "point", str(record, "point"), "consumeTime", record.get("consumetime"), "action", loungeAction);
                rows.add(of("consumetime", record.get("consumetime"), "name", lounge.get("name"),
                        "trafficsiteName", airport.get("name"), "point", record.get("point"),
                        "personCount", record.get("personCount"), "imgUrl", s.abs(str(lounge, "imgUrl")),
                        "action", Seed.view("SlotCardSuccessActivity", of("product", product, "consumeInfo", consume))));
            }
            return of("list", rows);
        });
        bind(s);
        activation(s);
        purchases(s);
        benefits(s);
        s.route("/VirtualCard-v7/publics/synScreenShot", r -> {
            String userId = str(s.user(), "userId");
            @SuppressWarnings("unchecked")
            List<Object> shots = (List<Object>) s.store.computeIfAbsent("screenShots", k -> new ArrayList<>());
            String reported = r.param("screenShotList");
            int added = reported.isEmpty() ? 0 : new Gson().fromJson(reported, List.class).size();
            for (int i = 0; i < added; i++) {
                shots.add(userId);
            }
            int num = 0;
            for (Object shot : shots) {
                num += userId.equals(shot) ? 1 : 0;
            }
            return of("lock", num > 3 ? 1 : 0, "num", num);
        });
    }

    private static void bind(ApiServer s) {
        s.route("/VirtualCard-v8/dragoncard/getBindCardTips", r -> {
            Map<String, Object> tips = Seed.map(s.seed, "bindCardTips");
            return of("title", tips.get("title"), "subTitle", tips.get("subTitle"), "tips", tips.get("tips"));
        });
        s.route("/VirtualCard-v7/dragoncard/vailWithBind", r -> {
            Map<String, Object> user = s.user();
            Map<String, Object> card = cards(s).get(r.require("dragoncode"));
            if (card == null) {
                throw new ApiError("1", "卡号不存在，请核对后重新输入");
            }
            String holder = str(card, "holder");
            if (holder.equals(str(user, "phone"))) {
                return of("state", "00", "data", of("tipBlock", tip("该卡已绑定", "该卡已在您的账户中", "")));
            }
            if (!holder.isEmpty()) {
                return of("state", "00", "data", of("tipBlock",
                        tip("该卡已被绑定", "该卡已绑定在其他账户，如有疑问请联系客服", "customer")));
            }
            if (!str(card, "chineseName").isEmpty() && !str(card, "chineseName").equals(str(user, "realname"))) {
                return of("state", "00", "data", of("tipBlock",
                        tip("姓名不一致", "卡上姓名与您的真实姓名不一致，请修改姓名后再绑定", "realName")));
            }
            if (!str(card, "activationCode").isEmpty()) {
                return of("state", "00", "data", of("nextPage", "password", "dragonKey", key(card)));
            }
            return bound(user, card);
        });
        s.route("/VirtualCard-v7/dragoncard/bindFullName", r -> {
            Map<String, Object> user = s.user();
            Map<String, Object> card = cards(s).get(r.require("dragoncode"));
            if (card == null || !key(card).equals(r.param("dragonKey"))) {
                throw new ApiError("1", "绑定已失效，请重新输入卡号");
            }
            if (!str(card, "activationCode").equalsIgnoreCase(r.require("code"))) {
                return of("state", "00", "data", of("tipBlock", tip("激活码错误", "请核对卡背面的激活码", "")));
            }
            return bound(user, card);
        });
    }

    /** The card becomes the user's, with the user's real name. */
    private static Map<String, Object> bound(Map<String, Object> user, Map<String, Object> card) {
        card.put("holder", user.get("phone"));
        card.remove("unboundBy");
        card.put("chineseName", str(user, "realname"));
        return of("state", "11", "data", of("tipBlock",
                tip("绑定成功", "卡号 " + card.get("dragoncode") + " 已绑定到您的账户", "")));
    }

    private static Map<String, Object> tip(String title, String sub, String clickEvent) {
        return of("mainTitle", title, "subTitle", sub, "clickEvent", clickEvent);
    }

    private static String key(Map<String, Object> card) {
        return "K" + Integer.toHexString(str(card, "dragoncode").hashCode());
    }

    private static void activation(ApiServer s) {
        s.route("/VirtualCard-v5/activation/getVerificationCodeByPhone", r -> {
            String phone = r.require("phone");
            if (AccountRoutes.users(s).containsKey(phone)) {
                return of("state", "00", "tips", "1");
            }
            String code = String.valueOf(100000 + Math.abs((phone + s.calls.size()).hashCode()) % 900000);
            activationCodes(s).put(phone, code);
            return of("state", "11");
        });
        s.route("/VirtualCard-v5/activation/checkCode", r -> {
            String phone = r.require("phone");
            if (!r.require("code").trim().equals(activationCodes(s).get(phone))) {
                throw new ApiError("1", "验证码错误");
            }
            String key2 = "P" + Integer.toHexString(phone.hashCode());
            activationCodes(s).put(key2, phone);
            return of("key", key2);
        });
        s.route("/VirtualCard-v8/activation/save", r -> {
            String password = plain(r.require("password"));
            return activate(s, r.require("key1"), r.require("key2"), r.require("name"), password);
        });
        s.route("/VirtualCard-v7/login/skipPwd", r -> activate(s, r.require("key"), r.require("key2"),
                r.require("name"), ""));
    }

    /** Activation makes the phone's account (if it has none) and binds the card to it. */
    private static Map<String, Object> activate(ApiServer s, String key1, String key2, String name, String password)
            throws ApiError {
        Map<String, Object> card = null;
        for (Map<String, Object> c : cards(s).values()) {
            if (key1.equals(str(c, "activationKey"))) {
                card = c;
            }
        }
        String phone = activationCodes(s).get(key2);
        if (card == null || phone == null) {
            throw new ApiError("1", "激活信息已失效，请重新验证");
        }
        if (!str(card, "holder").isEmpty()) {
            throw new ApiError("1", "该卡已激活");
        }
        Map<String, Object> user = AccountRoutes.account(s, phone, "86");
        user.put("realname", name);
        card.put("holder", phone);
        card.put("chineseName", name);
        card.put("password", password);
        return of("dragoncode", card.get("dragoncode"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> activationCodes(ApiServer s) {
        return (Map<String, String>) s.store.computeIfAbsent("activationCodes", k -> new LinkedHashMap<>());
    }

    private static void purchases(ApiServer s) {
        s.route("/VirtualCard-v7/membership/buyIndex", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> m : list(s.seed, "membershipTypes")) {
                List<Object> privileges = new ArrayList<>();
                for (Object p : (List<?>) m.get("privileges")) {
                    List<?> pair = (List<?>) p;
                    privileges.add(of("iconUrl", s.abs("/img/privilege.png"), "mainHeading", pair.get(0),
                            "subHeading", pair.get(1)));
                }
                rows.add(of("key", m.get("key"), "type", m.get("type"), "title", m.get("title"),
                        "subTitle", m.get("subTitle"), "priceDesc", "¥" + m.get("price"),
                        "cardImage", s.abs("/img/membership.png"),
                        "privilege", of("title", "会员权益", "list", privileges),
                        "useExplain", of("title", "使用说明", "useExplainList", m.get("explain"))));
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v6/dragoncard/getCharge", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> card : held(s, phone(s))) {
                if ("1".equals(str(card, "addPoint")) && status(card) <= 4) {
                    String code = str(card, "dragoncode");
                    rows.add(of("dragoncode", code, "dragoncodeFormat", code.replaceAll("(\\d{4})(?=\\d)", "$1 "),
                            "pointNum", Integer.parseInt(str(card, "pointnum")),
                            "pointLDesc", "剩余 " + card.get("pointnum") + " 点", "noticeList", null));
                }
            }
            return of("pointPrice", s.seed.get("pointPrice"), "noticeList", s.seed.get("rechargeNotices"),
                    "cardList", rows);
        });
        s.route("/VirtualCard-v8/dragoncard/listToPresent", r -> {
            Map<String, Object> donate = Seed.map(s.seed, "donate");
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> card : held(s, phone(s))) {
                if (status(card) <= 4 && Integer.parseInt(str(card, "pointnum")) > 0) {
                    rows.add(of("dragoncode", card.get("dragoncode"), "pointnum", Integer.parseInt(str(card, "pointnum")),
                            "payType", "point", "validDate", card.get("validDate")));
                }
            }
            return of("price", donate.get("price"), "tips0", donate.get("tips0"), "tips1", donate.get("tips1"),
                    "list", rows);
        });
    }

    private static void benefits(ApiServer s) {
        s.route("/VirtualCard-v8/user/getEquities", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> e : list(s.seed, "equities")) {
                rows.add(of("name", e.get("name"), "desc", e.get("desc"), "imgUrl", s.abs(str(e, "imgUrl")),
                        "focus", e.get("focus"), "action", e.get("action")));
            }
            for (String type : new String[]{"12", "6"}) {
                List<Map<String, Object>> mine = where(mine(s), "type", type);
                if (!mine.isEmpty()) {
                    rows.add(of("name", mine.get(0).get("name"), "desc", "可用 " + mine.size() + " 项",
                            "imgUrl", s.abs("/img/equity" + type + ".png"), "focus", "equity_" + type,
                            "action", Seed.view("EquityListActivity", of("type", type))));
                }
            }
            return of("redemptionUrl", s.abs("/info/aboutUs"), "list", rows);
        });
        s.route("/VirtualCard-v7/ticket/use", r -> {
            s.user();
            String no = r.require("ticketNo").trim().toUpperCase();
            List<Map<String, Object>> tickets = where(list(s.seed, "tickets"), "ticketNo", no);
            if (tickets.isEmpty()) {
                throw new ApiError("1", "兑换码无效，请核对后重新输入");
            }
            if (!where(equities(s), "ticketNo", no).isEmpty()) {
                throw new ApiError("1", "该兑换码已使用");
            }
            Map<String, Object> equity = new LinkedHashMap<>(Seed.map(tickets.get(0), "equity"));
            equity.put("ticketNo", no);
            equity.put("userAgentId", "UA" + (2000 + equities(s).size()));
            equity.put("status", "0");
            equity.put("holder", phone(s));
            equities(s).add(equity);
            return of("userAgentId", equity.get("userAgentId"), "name", equity.get("name"));
        });
        s.route("/VirtualCard-v6/user/getEquitieDetail", r -> {
            s.user();
            boolean disabled = "1".equals(r.param("disableStatus"));
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> e : where(mine(s), "type", r.param("type"))) {
                if (disabled != "0".equals(str(e, "status"))) {
                    rows.add(of("userAgentId", e.get("userAgentId"), "name", e.get("name"), "agentName", e.get("agentName"),
                            "value", e.get("value"), "dateDesc", e.get("dateDesc"), "status", e.get("status"),
                            "needPwd", "0", "payType", ""));
                }
            }
            return of("list", rows);
        });
        s.route("/VirtualCard-v6/user/getEquitieMoreDetail", r -> {
            s.user();
            List<Map<String, Object>> found = where(mine(s), "userAgentId", r.require("userAgentId"));
            if (found.isEmpty()) {
                throw new ApiError("1", "权益不存在");
            }
            Map<String, Object> e = found.get(0);
            String date = str(e, "dateDesc").split(" ")[0];
            return of("name", e.get("name"), "enName", e.get("enName"), "amount", e.get("value"),
                    "expiryDateTitle", "有效期至", "amount0Title", "总数", "amountTitle", "剩余",
                    "description", "由" + e.get("agentName") + "提供",
                    "list", java.util.Collections.singletonList(of("expiryDate", date,
                            "amount0", String.valueOf(e.get("amount")), "amount", str(e, "value"))));
        });
    }

    /** The seed's benefits followed by those redeemed, each by its holder (a redemption code is used once). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> equities(ApiServer s) {
        return (List<Map<String, Object>>) s.store.computeIfAbsent("equities",
                k -> new ArrayList<>(list(s.seed, "equityItems")));
    }

    /** The benefits the signed-in user sees: the seed's and those the user redeemed (the seed's only when signed out). */
    private static List<Map<String, Object>> mine(ApiServer s) {
        List<Map<String, Object>> mine = new ArrayList<>();
        Object user = s.store.get("user");
        String phone = user == null ? "" : str(Seed.map(s.store, "user"), "phone");
        for (Map<String, Object> e : equities(s)) {
            if (str(e, "holder").isEmpty() || phone.equals(str(e, "holder"))) {
                mine.add(e);
            }
        }
        return mine;
    }

    // ---- the cards ----

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> cards(ApiServer s) {
        return (Map<String, Map<String, Object>>) s.store.computeIfAbsent("cards", k -> {
            Map<String, Map<String, Object>> cards = new LinkedHashMap<>();
            for (Map<String, Object> card : list(s.seed, "cards")) {
                cards.put(str(card, "dragoncode"), new LinkedHashMap<>(card));
            }
            return cards;
        });
    }

    private static String phone(ApiServer s) throws ApiError {
        return str(s.user(), "phone");
    }

    /** The user's cards, in seed order. */
    static List<Map<String, Object>> held(ApiServer s, String phone) {
        List<Map<String, Object>> held = new ArrayList<>();
        for (Map<String, Object> card : cards(s).values()) {
            if (phone.equals(str(card, "holder"))) {
                held.add(card);
            }
        }
        return held;
    }

    /** The signed-in user's first usable card, as listAll's type 2 lists it, or null. */
    static Map<String, Object> firstUsable(ApiServer s) throws ApiError {
        for (Map<String, Object> card : held(s, phone(s))) {
            if (status(card) <= 4) {
                return bean(card);
            }
        }
        return null;
    }

    /** One of the signed-in user's cards, or a refusal. */
    static Map<String, Object> own(ApiServer s, String code) throws ApiError {
        Map<String, Object> card = cards(s).get(code.replace(" ", ""));
        if (card == null || !phone(s).equals(str(card, "holder"))) {
            throw new ApiError("1", "该卡不在您的账户中");
        }
        return card;
    }

    private static int status(Map<String, Object> card) {
        return ((Number) card.get("status")).intValue();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> airports(Map<String, Object> card) {
        Object airports = card.get("airports");
        return airports == null ? new ArrayList<>() : (List<Object>) airports;
    }

    private static List<Object> beans(List<Map<String, Object>> cards) {
        List<Object> beans = new ArrayList<>();
        for (Map<String, Object> card : cards) {
            beans.add(bean(card));
        }
        return beans;
    }

    private static Map<String, Object> bean(Map<String, Object> card) {
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String field : BEAN) {
            bean.put(field, card.get(field));
        }
        return bean;
    }

    /** The password as typed: the app sends it encrypted with the protocol's DESede (PasswordCrypto). */
    static String plain(String encrypted) {
        if (encrypted.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(
                    new DESedeKeySpec("REPLACE_WITH_24_BYTE_KEY".getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec("01234567".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
