/*
 * Stand-in for the Baidu ad network's SDK, which cannot be had here (vendor letter "b"): serves
 * placeholder ads through StandInAdapter.
 */
package sdk.adapter;

public class BaiduAdapter extends StandInAdapter {

    public BaiduAdapter() {
        super("Baidu", 0xFF3377EE);
    }
}
