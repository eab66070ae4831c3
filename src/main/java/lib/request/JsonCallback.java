package lib.request;

import org.json.JSONObject;

/**
 * Result of HttpClient.request: the whole JSON body, or the failure (an AppException when the
 * body's code is not 0).
 */
public abstract class JsonCallback {

    public abstract void onSuccess(JSONObject data);

    public abstract void onFailure(Throwable t);
}
