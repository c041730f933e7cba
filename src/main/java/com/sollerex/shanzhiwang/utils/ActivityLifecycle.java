/*
 * Declares a final class that has no declared members at all.
 */
package com.sollerex.shanzhiwang.utils;

public final class ActivityLifecycle {
}
