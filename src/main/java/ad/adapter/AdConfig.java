package ad.adapter;

/**
 * appId picks the remote config. cached and debugMode are passed to every adapter's init.
 */
public class AdConfig {
    public boolean testMode;
    public boolean debugMode;

    public String appId;
    public String userId;
    public boolean cached;
}
