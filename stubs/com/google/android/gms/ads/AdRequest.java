/*
 * Stand-in for the ad service's request (no ad server is rebuilt here): nothing is sent anywhere,
 * so a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
