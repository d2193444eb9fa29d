package com.lantavo.arms.http.cache.model;

/**
 * How a request uses the reply cache.
 */
public enum CacheMode {
    /** Always asks the server; nothing is stored. */
    NO_CACHE,
    /**
     * Delivers the stored reply first, if there is one, then asks the server and delivers its reply
     * again only when it differs from the stored one; the server's reply is stored.
     */
    CACHEANDREMOTEDISTINCT
}
