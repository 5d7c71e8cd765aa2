package app.ads;

/**
 * Told when an interstitial load finishes, loaded or failed.
 */
public interface AdShowCallback {
    void onLoadFinished();
}
