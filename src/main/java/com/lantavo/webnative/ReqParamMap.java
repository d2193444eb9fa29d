/*
 * A HashMap from request paths to HttpParams, with a lookup that tolerates differences in how the
 * path is written: an exact key comes first, then the first entry where the key and the path end
 * with one another.
 */
package com.lantavo.webnative;

import com.lantavo.arms.http.model.HttpParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The extra request parameters a server action gave a screen ("reqData"), by the API path they
 * belong to; ActionRouter keeps one map per screen and ApiClient adds the matching parameters to
 * that screen's requests.
 */
public class ReqParamMap extends HashMap<String, HttpParams> {

    /**
     * The parameters for a request path. A key may be written with or without the leading "/" or
     * with a longer prefix (a host) than the path asked for, so a key that ends with the path, or
     * a path that ends with the key, also matches. Null when none applies.
     */
    public HttpParams findParams(String resource) {
        if (resource == null) {
            return null;
        }
        HttpParams exact = get(resource);
        if (exact != null) {
            return exact;
        }
        for (Map.Entry<String, HttpParams> entry : entrySet()) {
            String key = entry.getKey();
            // Every string ends with the empty string, so an empty key would match any path.
            if (key == null || key.isEmpty()) {
                continue;
            }
            // Example: key "/api/list" matches resource "api/list", and key "list" matches
            // "/api/list". When several keys match this way, HashMap iteration order decides which
            // one wins.
            if (resource.endsWith(key) || key.endsWith(resource)) {
                return entry.getValue();
            }
        }
        return null;
    }
}
