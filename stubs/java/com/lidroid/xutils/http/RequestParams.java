/* Stand-in for xUtils 2 (not served by Maven Central; only xUtils 3 is): only the members this app calls. */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Body parameters of a request, in the order added. With only text values a POST is sent as an
 * url-encoded form; with a file among them as multipart/form-data.
 */
public class RequestParams {
    private final List<Param> params = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        params.add(new Param(name, value, null));
    }

    public void addBodyParameter(String name, File file) {
        params.add(new Param(name, null, file));
    }

    public List<Param> getParams() {
        return Collections.unmodifiableList(params);
    }

    public boolean hasFile() {
        for (Param param : params) {
            if (param.file != null) {
                return true;
            }
        }
        return false;
    }

    /** One name with either a text value (null sends as empty) or a file. */
    public static final class Param {
        public final String name;
        public final String value;
        public final File file;

        Param(String name, String value, File file) {
            this.name = name;
            this.value = value;
            this.file = file;
        }
    }
}
