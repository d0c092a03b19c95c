/*
 * Stand-in for Crashlytics and Fabric (not the real libraries, a crash-reporting service that cannot
 * be reached here): a plain replacement with only the members this app calls. It reports nothing.
 */
package io.fabric.sdk.android;

/**
 * One service that Fabric starts.
 */
public abstract class Kit {
}
