/*
 * Collects up to two DateFieldBinder objects in each of four slots: the first binder added to a
 * slot goes to its A side and the second to its B side. applyTo runs every A binder on one DateKey
 * and every B binder on the other. isComplete is true when both primaries are set, or when both
 * secondaries and both tertiaries are set; quaternaries never count toward it.
 */
package unnamed;

/**
 * Pairs of field binders applied to two dates.
 *
 */

public class PairedSlots {

    private DateFieldBinder primaryA;
    private DateFieldBinder secondaryA;
    private DateFieldBinder tertiaryA;
    private DateFieldBinder quaternaryA;

    private DateFieldBinder primaryB;
    private DateFieldBinder secondaryB;
    private DateFieldBinder tertiaryB;
    private DateFieldBinder quaternaryB;

    /**
     * Example: two primaries alone give true; two secondaries with only one tertiary give false.
     */
    public boolean isComplete() {
        if ((primaryA != null) && (primaryB != null)) {
            return true;
        }
        if ((tertiaryA != null) && (tertiaryB != null) && (secondaryA != null) && (secondaryB != null)) {
            return true;
        }
        return false;
    }

    /**
     * A third call returns false and keeps the first two binders. Adding null leaves the slot
     * empty, so the next add fills the same side.
     */
    public boolean addPrimary(DateFieldBinder b) {
        boolean result = true;
        if (primaryA == null) {
            primaryA = b;
        } else if (primaryB == null) {
            primaryB = b;
        } else {
            result = false;
        }
        return result;
    }

    public boolean addSecondary(DateFieldBinder b) {
        boolean result = true;
        if (secondaryA == null) {
            secondaryA = b;
        } else if (secondaryB == null) {
            secondaryB = b;
        } else {
            result = false;
        }
        return result;
    }

    public boolean addTertiary(DateFieldBinder b) {
        boolean result = true;
        if (tertiaryA == null) {
            tertiaryA = b;
        } else if (tertiaryB == null) {
            tertiaryB = b;
        } else {
            result = false;
        }
        return result;
    }

    public boolean addQuaternary(DateFieldBinder b) {
        boolean result = true;
        if (quaternaryA == null) {
            quaternaryA = b;
        } else if (quaternaryB == null) {
            quaternaryB = b;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Binders on the A side run on dateA in the order primary, secondary, tertiary, quaternary;
     * then the B side runs in the same order on dateB. Empty slots are skipped.
     */
    public void applyTo(DateKey dateA, DateKey dateB) {
        if (primaryA != null) {
            primaryA.apply(dateA);
        }
        if (secondaryA != null) {
            secondaryA.apply(dateA);
        }
        if (tertiaryA != null) {
            tertiaryA.apply(dateA);
        }
        if (quaternaryA != null) {
            quaternaryA.apply(dateA);
        }
        if (primaryB != null) {
            primaryB.apply(dateB);
        }
        if (secondaryB != null) {
            secondaryB.apply(dateB);
        }
        if (tertiaryB != null) {
            tertiaryB.apply(dateB);
        }
        if (quaternaryB != null) {
            quaternaryB.apply(dateB);
        }
    }

}
