package com.lantavo.arms.http.model;

import java.util.LinkedHashMap;

/**
 * Text parameters of a request, in the order they were put.
 */
public class HttpParams extends LinkedHashMap<String, String> {
}
