package com.lantavo.entity;

/**
 * Search contents: the "search again" suggestion shown with the results (see SearchConten).
 * It is only carried here; nothing reads its contents yet, so it declares no fields.
 */
public class SearchResearch {
}
