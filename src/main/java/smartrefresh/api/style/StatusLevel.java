/*
 * Defines twelve immutable status levels: 0 to 10, with the odd ones flagged, plus a flagged copy
 * of 10, all listed in LEVELS in that order. resolve maps a flagged level to an unflagged one, and
 * precedes orders levels by index with a tie rule on the flag.
 */
package smartrefresh.api.style;

public class StatusLevel {
    public static final StatusLevel LEVEL_0 = new StatusLevel(0, false);
    public static final StatusLevel LEVEL_1 = new StatusLevel(1, true);
    public static final StatusLevel LEVEL_2 = new StatusLevel(2, false);
    public static final StatusLevel LEVEL_3 = new StatusLevel(3, true);
    public static final StatusLevel LEVEL_4 = new StatusLevel(4, false);
    public static final StatusLevel LEVEL_5 = new StatusLevel(5, true);
    public static final StatusLevel LEVEL_6 = new StatusLevel(6, false);
    public static final StatusLevel LEVEL_7 = new StatusLevel(7, true);
    public static final StatusLevel LEVEL_8 = new StatusLevel(8, false);
    public static final StatusLevel LEVEL_9 = new StatusLevel(9, true);
    public static final StatusLevel LEVEL_10 = new StatusLevel(10, false);
    public static final StatusLevel LEVEL_10_FLAGGED = new StatusLevel(10, true);
    public static final StatusLevel[] LEVELS = new StatusLevel[]{StatusLevel.LEVEL_0, StatusLevel.LEVEL_1, StatusLevel.LEVEL_2,
            StatusLevel.LEVEL_3, StatusLevel.LEVEL_4, StatusLevel.LEVEL_5, StatusLevel.LEVEL_6,
            StatusLevel.LEVEL_7, StatusLevel.LEVEL_8, StatusLevel.LEVEL_9, StatusLevel.LEVEL_10,
            StatusLevel.LEVEL_10_FLAGGED};

    public final int index;
    public final boolean flagged;

    public StatusLevel(int index, boolean flagged) {
        this.index = index;
        this.flagged = flagged;
    }

    // 带标记的级别返回前一个未标记的级别，否则返回 LEVEL_0
    public StatusLevel resolve() {
        if (flagged) {
            // Looks up the slot one below the index, so a flagged level needs an index from 1 to
            // 12. LEVEL_3 gives LEVELS[2], the unflagged LEVEL_2, while LEVEL_10_FLAGGED gives
            // LEVELS[9], the flagged LEVEL_9, and so falls to LEVEL_0.
            StatusLevel statusLevel = LEVELS[this.index - 1];
            if (!statusLevel.flagged) {
                return statusLevel;
            }
            return LEVEL_0;
        }
        return this;
    }

    // 级别更低，或同级且未标记（LEVEL_9 除外）
    public boolean precedes(StatusLevel statusLevel) {
        // && binds tighter than ||, so the flag test only matters on equal indexes:
        // LEVEL_10.precedes(LEVEL_10_FLAGGED) is true, LEVEL_10_FLAGGED.precedes(LEVEL_10) is
        // false, and LEVEL_9.precedes(LEVEL_9) is true.
        return index < statusLevel.index || (!flagged || StatusLevel.LEVEL_9 == this) && index == statusLevel.index;
    }
}
