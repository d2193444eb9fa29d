/* Part of the API stand-in (see ApiServer): the older version's invoice request, card-usage history and feedback (replies through OlderRoutes.top). */
package stubserver;

import static stubserver.Seed.list;
import static stubserver.Seed.of;
import static stubserver.Seed.str;
import static stubserver.Seed.where;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.ApiServer.ApiError;

/**
 * The older invoice screens keep their requests in the current version's invoice records (OrderRoutes.invoices),
 * the history lists the lounge visits of the current version's footprints, and feedback joins what the current
 * feedback screen sends (MeRoutes' "meAdvices", per user). All three screens read the reply's fields at the top level.
 */
final class OlderMoreRoutes {
    /** Rows per page of the invoice list and the history. */
    private static final int PAGE_SIZE = 10;

    private OlderMoreRoutes() {
    }

    static void register(ApiServer s) {
        invoices(s);
        history(s);
        // A feedback text, kept with the current version's feedback of the user (the older screen has no type).
        OlderRoutes.top(s, "/VirtualCard-v4/question/addAdvise", r -> {
            Map<String, Object> user = s.user();
            String content = r.param("content").trim();
            if (content.isEmpty()) {
                throw new ApiError("1", "请填写反馈内容");
            }
            List<Map<String, Object>> advices = advices(s, str(user, "userId"));
            advices.add(of("type", "", "content", content, "images", new ArrayList<String>()));
            return of("id", String.valueOf(advices.size()));
        });
    }

    // A paper invoice asked for by amount, posted to a name, phone and address; the list of the user's invoices.
    private static void invoices(ApiServer s) {
        OlderRoutes.top(s, "/VirtualCard-v5/invoice/save", r -> {
            Map<String, Object> user = s.user();
            String head = r.param("invoiceHead").trim();
            String amount = r.param("amount").trim();
            String name = r.param("name").trim();
            String phone = r.param("phone").trim();
            String address = r.param("address").trim();
            if (head.isEmpty() || amount.isEmpty() || name.isEmpty() || phone.isEmpty() || address.isEmpty()) {
                throw new ApiError("1", "请填写完整信息");
            }
            double value;
            try {
                value = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                throw new ApiError("1", "开票金额不正确");
            }
            if (value < 100) {
                throw new ApiError("1", "开票金额不能少于100元");
            }
            List<Map<String, Object>> records = OrderRoutes.invoices(s);
            String money = String.format(Locale.ROOT, "%.2f", value);
            Map<String, Object> record = of("id", "I" + (records.size() + 1001), "userId", user.get("userId"),
                    "type", "0", "invoiceHead", head, "taxId", "", "email", "", "amountDesc", "¥" + money,
                    "orderNos", new ArrayList<String>(),
                    "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()), "sent", 0,
                    "amount", money, "name", name, "phone", phone, "address", address);
            records.add(record);
            return of("id", record.get("id"));
        });
        OlderRoutes.top(s, "/VirtualCard-v5/invoice/list", r -> {
            Object userId = s.user().get("userId");
            List<Object> rows = new ArrayList<>();
            List<Map<String, Object>> records = OrderRoutes.invoices(s);
            for (int i = records.size() - 1; i >= 0; i--) {
                Map<String, Object> record = records.get(i);
                if (userId.equals(record.get("userId"))) {
                    rows.add(row(record));
                }
            }
            int from = Math.min(rows.size(), (Math.max(1, r.intParam("page", 1)) - 1) * PAGE_SIZE);
            return of("list", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
        });
    }

    /**
     * An invoice record as the older list shows it: a posted one (saved here) is being issued, an emailed one (saved by
     * the current version) shows its email in place of the postal address.
     */
    private static Map<String, Object> row(Map<String, Object> record) {
        boolean posted = record.containsKey("address");
        String amount = posted ? str(record, "amount") : str(record, "amountDesc").replace("¥", "");
        return of("status", posted ? "开具中" : "已发送", "invoiceHead", str(record, "invoiceHead"), "amount", amount,
                "invoiceContent", posted ? "纸质发票" : "电子发票", "name", posted ? str(record, "name") : "",
                "phone", posted ? str(record, "phone") : "", "address", posted ? str(record, "address") : str(record, "email"),
                "createDate", str(record, "createDate"));
    }

    // The user's lounge visits with the card (the lounge footprints), newest first, paged by the last id shown.
    private static void history(ApiServer s) {
        OlderRoutes.top(s, "/VirtualCard-v4/comsumerecord/list", r -> {
            Map<String, Object> user = s.user();
            String endId = r.param("endId");
            List<Map<String, Object>> visits = new ArrayList<>();
            for (Map<String, Object> footprint : where(list(s.seed, "footprints"), "phone", str(user, "phone"))) {
                if (footprint.get("type") instanceof Number && ((Number) footprint.get("type")).intValue() == 1) {
                    visits.add(footprint);
                }
            }
            int from = 0;
            if (!endId.isEmpty() && !"0".equals(endId)) {
                from = visits.size();
                for (int i = 0; i < visits.size(); i++) {
                    if (endId.equals(str(visits.get(i), "transsequNo"))) {
                        from = i + 1;
                    }
                }
            }
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> visit : visits.subList(from, Math.min(visits.size(), from + PAGE_SIZE))) {
                Map<String, Object> lounge = first(where(list(s.seed, "lounges"), "code", str(visit, "place")));
                Map<String, Object> airport = first(where(list(s.seed, "airports"), "code", str(lounge, "airportCode")));
                rows.add(of("id", str(visit, "transsequNo"), "airportName", str(airport, "name"),
                        "no", str(visit, "transsequNo"), "date", str(visit, "consumeTime"),
                        "restroomName", str(lounge, "name"), "point", str(visit, "point"),
                        "personCount", str(visit, "personCount")));
            }
            return of("recordList", rows);
        });
    }

    private static Map<String, Object> first(List<Map<String, Object>> found) {
        return found.isEmpty() ? new LinkedHashMap<String, Object>() : found.get(0);
    }

    /** The user's feedback list in the current version's store. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> advices(ApiServer s, String userId) {
        Map<String, Object> byUser = (Map<String, Object>) s.store.computeIfAbsent("meAdvices", k -> new LinkedHashMap<>());
        return (List<Map<String, Object>>) byUser.computeIfAbsent(userId, k -> new ArrayList<Map<String, Object>>());
    }
}
