/*
 * Holds five immutable spinner styles, each pairing an index with a background flag and a floating
 * flag, plus an array listing them in index order.
 */
package smartrefresh.api.style;

@SuppressWarnings("WeakerAccess")
public class LegacySpinnerStyle {
    /**
     * LEGACY_0, LEGACY_3 and LEGACY_4 carry the same flags and differ only by index.
     */
    public static final LegacySpinnerStyle LEGACY_0 = new LegacySpinnerStyle(0, true, false);
    @Deprecated
    public static final LegacySpinnerStyle LEGACY_1 = new LegacySpinnerStyle(1, true, true);
    public static final LegacySpinnerStyle LEGACY_2 = new LegacySpinnerStyle(2, false, false);
    public static final LegacySpinnerStyle LEGACY_3 = new LegacySpinnerStyle(3, true, false);
    public static final LegacySpinnerStyle LEGACY_4 = new LegacySpinnerStyle(4, true, false);
    /**
     * Each style sits at the array slot equal to its index, so LEGACY_STYLES[2] is LEGACY_2.
     */
    public static final LegacySpinnerStyle[] LEGACY_STYLES = new LegacySpinnerStyle[]{LegacySpinnerStyle.LEGACY_0, LegacySpinnerStyle.LEGACY_1, LegacySpinnerStyle.LEGACY_2, LegacySpinnerStyle.LEGACY_3, LegacySpinnerStyle.LEGACY_4};

    public final int index;
    public final boolean hasBackground;
    public final boolean isFloating;

    public LegacySpinnerStyle(int index, boolean hasBackground, boolean isFloating) {
        this.index = index;
        this.hasBackground = hasBackground;
        this.isFloating = isFloating;
    }
}
