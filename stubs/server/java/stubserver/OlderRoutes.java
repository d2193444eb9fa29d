/* Part of the API stand-in (see ApiServer): the older version's screens. */
package stubserver;

import static stubserver.Seed.list;
import static stubserver.Seed.of;
import static stubserver.Seed.str;
import static stubserver.Seed.where;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.DesCipher;
import stubserver.ApiServer.ApiError;
import stubserver.ApiServer.Route;

/**
 * The older version reads its replies as {state, note, data} JSON, state "11" meaning success,
 * encoded with the protocol's triple DES (the app's DesCipher holds its key).
 */
final class OlderRoutes {
    private OlderRoutes() {
    }

    static void register(ApiServer s) {
        for (String kind : new String[]{"getBars", "productList", "favorList"}) {
            older(s, "/VirtualCard-v7/institute/" + kind, r -> {
                Map<String, Object> institute = Seed.map(s.seed, "institute");
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> row : where(list(institute, kind), "airportCode", r.require("airportCode"))) {
                    Map<String, Object> answer = new LinkedHashMap<>(row);
                    answer.remove("airportCode");
                    for (String image : new String[]{"imgUrl", "bannerImgUrl"}) {
                        if (answer.containsKey(image)) {
                            answer.put(image, s.abs(str(row, image)));
                        }
                    }
                    if (answer.get("action") instanceof Map) {
                        answer.put("action", new Gson().toJson(answer.get("action")));
                    }
                    rows.add(answer);
                }
                return of("list", rows);
            });
        }
    }

    /** Serves an older path: the route's data in the older reply, or its refusal as state "00" with the note. */
    static void older(ApiServer s, String path, Route route) {
        s.route(path, r -> {
            Map<String, Object> reply;
            try {
                reply = of("state", "11", "note", "", "data", route.answer(r));
            } catch (ApiError e) {
                reply = of("state", "00", "note", e.getMessage());
            }
            return encode(reply);
        });
    }

    /**
     * Serves an older path whose screen reads the reply's fields at the top level (utils.HttpCallBack hands
     * the whole reply to onSuccess): the route's data beside state "11", or its refusal as state "00" with
     * the note, and needLogin when the refusal asks to log in.
     */
    static void top(ApiServer s, String path, Route route) {
        s.route(path, r -> {
            Map<String, Object> reply = of("state", "11", "note", "");
            try {
                Object data = route.answer(r);
                if (data instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> fields = (Map<String, Object>) data;
                    reply.putAll(fields);
                }
            } catch (ApiError e) {
                reply = of("state", "00", "note", e.getMessage());
                if ("1001".equals(e.code)) {
                    reply.put("needLogin", true);
                }
            }
            return encode(reply);
        });
    }

    /** An older reply as the older client reads it: its JSON in the protocol's triple DES. */
    static ApiServer.Raw encode(Map<String, Object> reply) {
        try {
            return new ApiServer.Raw(DesCipher.encrypt(new Gson().toJson(reply)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
