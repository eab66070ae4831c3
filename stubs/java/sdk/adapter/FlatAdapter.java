/*
 * Stand-in for the Flat ad network's SDK, which cannot be had here (vendor letter "f"): serves
 * placeholder ads through StandInAdapter.
 */
package sdk.adapter;

public class FlatAdapter extends StandInAdapter {

    public FlatAdapter() {
        super("Flat", 0xFF667788);
    }
}
