// Stand-in for the ad mediation's interstitial event listener type.
package mediation;

public interface InterstitialEvents {
}
