package app.ads;

/**
 * Told whether an interstitial was shown (true) or the caller goes on without one (false).
 */
public interface AdConsentCallback {
    void onResult(boolean shown);
}
