package adsdk.http;

/**
 * Handle of one request. Nothing in the SDK cancels a request, so it never reports one as
 * canceled.
 */
public class Call {

    public boolean isCanceled() {
        return false;
    }
}
