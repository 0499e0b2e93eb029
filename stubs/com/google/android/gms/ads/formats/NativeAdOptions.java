// Stand-in for com.google.android.gms.ads.formats.NativeAdOptions (Google Mobile Ads), under the
// short builder names the ads code calls. The options tune image assets and placement, which the
// stand-in's native ad does not have, so they are not kept.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    public static final class Builder {
        public Builder a(int value) {
            return this;
        }

        public Builder b(int value) {
            return this;
        }

        public Builder b(boolean value) {
            return this;
        }

        /** Builds the options. */
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
