/*
 * Declares an empty final class with no fields or methods.
 */
package com.lantavo.mvp.view.activity;

public final class EmptyActivityHolderK {
}
