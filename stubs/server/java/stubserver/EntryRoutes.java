/* Part of the API stand-in (see ApiServer): deep links, web pages, push, clipboard and location. */
package stubserver;

import static stubserver.Seed.list;
import static stubserver.Seed.of;
import static stubserver.Seed.where;

import stubserver.ApiServer.ApiError;

final class EntryRoutes {
    private EntryRoutes() {
    }

    static void register(ApiServer s) {
        // A push message carries the key of its action; the app asks for the action before it shows the message.
        s.route("/VirtualCard-v6/push/getAction", r -> {
            Object action = Seed.map(s.seed, "pushActions").get(r.require("actionParam"));
            if (action == null) {
                throw new ApiError("1", "消息已过期");
            }
            return of("action", action);
        });
        // A shared text holds a key after the clipboard prefix; the key names an action.
        s.route("/VirtualCard-v7/clipboard/getAction", r -> {
            Object action = Seed.map(s.seed, "clipboardActions").get(r.require("key"));
            if (action == null) {
                throw new ApiError("1", "口令已失效");
            }
            return of("action", action);
        });
        // Background sync (AnalyticsTracker): the offline page packages published (none are seeded), the
        // number of Discovery entries, and the airport's surprise offers.
        s.route("/VirtualCard-v8/nativeResource/list", r -> of("list", list(s.seed, "nativeResources")));
        s.route("/VirtualCard-v5/discovery/getNewCount", r -> of("count", list(s.seed, "discoveries").size()));
        s.route("/VirtualCard-v7/index/surprised", r -> of("list",
                where(list(s.seed, "surprises"), "airportCode", r.require("airportCode"))));
        s.route("/VirtualCard-v7/login/saveDeviceToken", r -> {
            s.user().put("deviceToken", r.require("deviceToken"));
            s.user().put("driverType", r.param("driverType"));
            return of();
        });
    }
}
