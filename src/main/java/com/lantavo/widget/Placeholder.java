/*
 * Declares an empty final class with no fields or methods.
 */
package com.lantavo.widget;

public final class Placeholder {
}
