/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK, only what
 * this app calls. Every load answers later on the main looper.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

/** With no ad server behind the stand-in, a request carries nothing that is read. */
public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        /**
         * Drops the extras, which the SDK sends with the request.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
