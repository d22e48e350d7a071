// Stand-in for the ad service's fullscreen-content callback (no network, no real ads).
package adapi;

public abstract class FullscreenCallback {

    public abstract void onClicked();

    public abstract void onDismissed();

    public abstract void onShowFailed();

    public abstract void onImpression();

    public abstract void onShown();
}
