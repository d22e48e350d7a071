// Stand-in for the ad mediation's adapter base class: a type only.
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {
}
