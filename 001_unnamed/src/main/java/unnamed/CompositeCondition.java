package unnamed;

/**
 * Combines the filters in an array of slots; empty (null) slots are skipped. Mode 0 accepts when
 * every filter accepts, any other mode when one does. The array is read on each call, so the
 * owner can change the slots in place. With every slot empty all objects are accepted.
 */
public class CompositeCondition extends ObjectFilter {
    private RowFilter[] slots;
    private int mode;

    public boolean accepts(Object obj) {
        boolean any = false;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null)
                continue;
            boolean accepted = slots[i].accepts(obj);
            if (mode == 0 && !accepted)
                return false;
            if (mode != 0 && accepted)
                return true;
            any = true;
        }
        return mode == 0 || !any;
    }

    public CompositeCondition(RowFilter[] slots, int mode) {
        this.slots = slots;
        this.mode = mode;
    }
}
