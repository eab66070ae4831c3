/*
 * Stand-in for the GDT ad network's SDK, which cannot be had here (vendor letter "g"): serves
 * placeholder ads through StandInAdapter.
 */
package sdk.adapter;

public class GdtAdapter extends StandInAdapter {

    public GdtAdapter() {
        super("Gdt", 0xFF22AA55);
    }
}
