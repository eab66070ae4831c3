/*
 * Stand-in for the CSJ ad network's SDK, which cannot be had here (vendor letter "t"): serves
 * placeholder ads through StandInAdapter.
 */
package sdk.adapter;

public class CsjAdapter extends StandInAdapter {

    public CsjAdapter() {
        super("Csj", 0xFFEE5533);
    }

    /** Initialized with a vendor config picked by weight among the keys starting with its letter. */
    @Override
    public boolean isWeighted() {
        return true;
    }
}
