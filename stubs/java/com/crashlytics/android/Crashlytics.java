/*
 * Stand-in for Crashlytics and Fabric (not the real libraries, a crash-reporting service that cannot
 * be reached here): a plain replacement with only the members this app calls. It reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
