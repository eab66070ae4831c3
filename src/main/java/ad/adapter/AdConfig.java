package ad.adapter;

/**
 * key picks the remote config. cached and canPreload are passed to every adapter's init.
 */
public class AdConfig {
    public boolean testMode;
    public boolean canPreload;

    public String key;
    public String value;
    public boolean cached;
}
