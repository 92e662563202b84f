/*
 * Stand-in for the AppNext SDK (not served from Maven Central): nothing is shown; callbacks come
 * on the main looper, as the real SDK's do.
 */
package com.appnext.ads.interstitial;

public class InterstitialConfig {
    private boolean backButtonCanClose;
    private boolean autoPlay;
    private boolean mute;
    private String creativeType;

    public void setBackButtonCanClose(boolean backButtonCanClose) {
        this.backButtonCanClose = backButtonCanClose;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }

    @Override
    public String toString() {
        return "InterstitialConfig[backButtonCanClose=" + backButtonCanClose + ", autoPlay=" + autoPlay
                + ", mute=" + mute + ", creativeType=" + creativeType + "]";
    }
}
