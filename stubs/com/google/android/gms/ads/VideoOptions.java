// Stand-in for the Google Mobile Ads SDK (an ad service; not served): video options and their builder.
package com.google.android.gms.ads;

public class VideoOptions {
    public VideoOptions(Builder builder) {
    }

    public static class Builder {
    }
}
