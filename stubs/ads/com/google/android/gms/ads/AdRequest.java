/*
 * Stand-in for the ad service's AdRequest: the ad network can't be had here. It carries nothing;
 * it only lets the app's code build its requests.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
