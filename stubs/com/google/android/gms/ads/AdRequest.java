/*
 * Stand-in for Google Mobile Ads (AdMob), which has no served package here and is an ad service:
 * a request that no ad ever fills. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    /** The error code every load reports: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder setIsDesignedForFamilies(boolean designedForFamilies) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        /**
         * The options set above are never kept.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
