package com.lantavo.entity;

/**
 * Search contents: the message block about the matched airport (see SearchConten).
 * It is only carried here; nothing reads its contents yet, so it declares no fields.
 */
public class SearchAirportMessage {
}
