/*
 * Stand-in for the TH ad network's SDK, which cannot be had here (vendor letter "m"): serves
 * placeholder ads through StandInAdapter.
 */
package sdk.adapter;

public class ThAdapter extends StandInAdapter {

    public ThAdapter() {
        super("Th", 0xFF8844CC);
    }
}
