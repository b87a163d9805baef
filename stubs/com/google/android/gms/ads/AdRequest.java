/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves: only the members this app
 * calls, doing no network work.
 */
package com.google.android.gms.ads;

/** Stand-in: a request for an ad, made by its Builder. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
