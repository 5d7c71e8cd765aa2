/*
 * Empty implementation passed as the app open callback argument.
 */
package app.ads;

public final class DefaultAdCallback implements AppOpenAdManager.AppOpenAdCallback {
}
