// Stand-in for Google Mobile Ads (needs Google's ad service): a request for an ad; nothing is ever served.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
