/* Part of the API stand-in (see ApiServer): typed reads of the seed data and of what calls stored. */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Seed {
    private Seed() {
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> data, String key) {
        Object value = data.get(key);
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Map<String, Object> data, String key) {
        Object value = data.get(key);
        return value == null ? new LinkedHashMap<>() : (Map<String, Object>) value;
    }

    static String str(Map<String, Object> item, String key) {
        Object value = item.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** The items whose field equals the value. */
    static List<Map<String, Object>> where(List<Map<String, Object>> items, String key, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (value.equals(str(item, key))) {
                found.add(item);
            }
        }
        return found;
    }

    static Map<String, Object> of(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A server action that opens a native screen with the given intent extras. */
    static Map<String, Object> view(String className, Map<String, Object> extras) {
        return of("type", "view", "param", of("androidClassName", className, "androidNativeParam", extras));
    }
}
