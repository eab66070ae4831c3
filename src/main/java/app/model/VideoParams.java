package app.model;

/**
 * Video SDK server config (param code 610300). An adInterval of 0 or less turns ads off.
 */
public class VideoParams {
    private int adInterval;

    public int getAdInterval() {
        return adInterval;
    }
}
