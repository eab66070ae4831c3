package app.adrequest;

/**
 * A request that also asks for ads.
 */
public interface AdRequest {
}
