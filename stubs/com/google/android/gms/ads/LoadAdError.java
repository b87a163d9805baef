/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves: only the members this app
 * calls, doing no network work.
 */
package com.google.android.gms.ads;

/** Stand-in: a failure to load an ad. */
public class LoadAdError extends AdError {
}
