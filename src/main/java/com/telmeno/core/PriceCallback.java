/*
 * Single-method callback; every value, even a count, arrives as a string.
 */
package com.telmeno.core;

/** Receives the value an {@link AdHandler} works out: a count, an ARPU or a price. */
public interface PriceCallback {

    void onValue(String value);
}
