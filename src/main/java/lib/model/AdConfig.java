package lib.model;

import java.util.ArrayList;
import java.util.List;

/**
 * In-article ad settings: one miss probability per article ad, the interstitial rate and the
 * script that reports the ad positions.
 */
public class AdConfig {

    public List<Double> articleMisses = new ArrayList<>();
    public double interAd;
    public String js;

    public List<Double> getArticleMisses() {
        return articleMisses;
    }

    public double getInterAd() {
        return interAd;
    }

    public String getJs() {
        return js;
    }
}
