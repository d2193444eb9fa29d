package com.lantavo.arms.http.model;

import java.util.LinkedHashMap;

/**
 * Headers of a request, in the order they were put.
 */
public class HttpHeaders extends LinkedHashMap<String, String> {
}
