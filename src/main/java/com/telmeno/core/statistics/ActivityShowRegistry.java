/*
 * A plain holder: a static instance field and a public, unsynchronized HashSet of names that
 * callers add to.
 */
package com.telmeno.core.statistics;

import java.util.HashSet;
import java.util.Set;

/** The activities whose showing has been reported. */
public class ActivityShowRegistry {
    public static ActivityShowRegistry instance;
    public final Set<String> activities = new HashSet<>();
}
