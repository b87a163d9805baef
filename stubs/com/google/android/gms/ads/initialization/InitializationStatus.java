/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves: only the members this app
 * calls, doing no network work.
 */
package com.google.android.gms.ads.initialization;

/** Stand-in: the state that initialisation reports. */
public interface InitializationStatus {
}
