/*
 * Stand-in for the KS ad network's SDK, which cannot be had here (vendor letter "k"): serves
 * placeholder ads through StandInAdapter.
 */
package sdk.adapter;

public class KsAdapter extends StandInAdapter {

    public KsAdapter() {
        super("Ks", 0xFFFF8800);
    }

    /** Initialized with a vendor config picked by weight among the keys starting with its letter. */
    @Override
    public boolean isWeighted() {
        return true;
    }
}
