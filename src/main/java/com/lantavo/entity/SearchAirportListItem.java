package com.lantavo.entity;

/**
 * Search contents: an airport row of the results (see SearchConten).
 * It is only carried here; nothing reads its contents yet, so it declares no fields.
 */
public class SearchAirportListItem {
}
