/* Part of the API stand-in (see ApiServer): the reply envelope the app's ResponseProcessor parses. */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class Replies {
    private Replies() {
    }

    /** {"code": 0, "msg": "", "data": …}: code 0 is success. */
    static Map<String, Object> success(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("msg", "");
        reply.put("data", data);
        return reply;
    }

    static Map<String, Object> failure(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", Integer.parseInt(code));
        reply.put("msg", message);
        return reply;
    }
}
