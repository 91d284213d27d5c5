/*
 * Assigns each event code a number in the static block, counting from 0: EVENT_0 to EVENT_17 get 0
 * to 17, ADDED, REMOVED and UPDATED get 18, 19 and 20, and EVENT_21 to EVENT_54 get 21 to 54,
 * leaving counter at 55. The alias fields after the static block then give senders and listeners
 * their own names for these codes. forIndex hands out one shared instance per code, created on
 * first request. create builds an unshared instance that also carries a payload. Each instance
 * starts with state -1 and keeps whatever setState stores.
 */
package unnamed;

public class EventType {

    /**
     * Number of codes handed out so far; after the static block it is the total, 55, and it bounds
     * forIndex.
     */
    private static int counter;
    private int index;
    private Object payload;
    /**
     * Cache for forIndex, sized to counter once all codes are numbered; slots stay null until
     * first asked for.
     */
    private static EventType[] instances;
    private int state;

    public int getIndex() {
        return index;
    }

    public Object getPayload() {
        return payload;
    }

    public int getState() {
        return state;
    }

    public void setState(int i) {
        state = i;
    }

    /**
     * The instance is not stored in instances, so forIndex(index) returns a different object
     * without this payload; index is not range checked here.
     */
    public static EventType create(int index, Object payload) {
        EventType result = new EventType(index);
        result.payload = payload;
        return result;
    }

    /**
     * Codes below 0 or at or above 55 return null. Example: forIndex(18) builds the ADDED instance
     * on the first call and returns that same object on later calls.
     */
    public static EventType forIndex(int index) {
        EventType result = null;
        if(index >= 0 && index < counter) {
            result = instances[index];
            if(result == null) {
                result = new EventType(index);
                instances[index] = result;
            }
        }
        return result;
    }

    /**
     * Gives state -1 until the first setState call.
     */
    private final void reset() {
        state = -1;
    }

    private EventType(int index) {
        reset();
        this.index = index;
    }

    static {
        // The order of the lines below fixes each code's number, so inserting a line shifts every
        // later code and the size of instances.
        counter = 0;
        EVENT_0 = counter++;
        EVENT_1 = counter++;
        EVENT_2 = counter++;
        EVENT_3 = counter++;
        EVENT_4 = counter++;
        EVENT_5 = counter++;
        EVENT_6 = counter++;
        EVENT_7 = counter++;
        EVENT_8 = counter++;
        EVENT_9 = counter++;
        EVENT_10 = counter++;
        EVENT_11 = counter++;
        EVENT_12 = counter++;
        EVENT_13 = counter++;
        EVENT_14 = counter++;
        EVENT_15 = counter++;
        EVENT_16 = counter++;
        EVENT_17 = counter++;
        // Here the count reaches 18, so ADDED is 18, REMOVED 19 and UPDATED 20, the numbers the
        // EVENT_ names skip.
        ADDED = counter++;
        REMOVED = counter++;
        UPDATED = counter++;
        EVENT_21 = counter++;
        EVENT_22 = counter++;
        EVENT_23 = counter++;
        EVENT_24 = counter++;
        EVENT_25 = counter++;
        EVENT_26 = counter++;
        EVENT_27 = counter++;
        EVENT_28 = counter++;
        EVENT_29 = counter++;
        EVENT_30 = counter++;
        EVENT_31 = counter++;
        EVENT_32 = counter++;
        EVENT_33 = counter++;
        EVENT_34 = counter++;
        EVENT_35 = counter++;
        EVENT_36 = counter++;
        EVENT_37 = counter++;
        EVENT_38 = counter++;
        EVENT_39 = counter++;
        EVENT_40 = counter++;
        EVENT_41 = counter++;
        EVENT_42 = counter++;
        EVENT_43 = counter++;
        EVENT_44 = counter++;
        EVENT_45 = counter++;
        EVENT_46 = counter++;
        EVENT_47 = counter++;
        EVENT_48 = counter++;
        EVENT_49 = counter++;
        EVENT_50 = counter++;
        EVENT_51 = counter++;
        EVENT_52 = counter++;
        EVENT_53 = counter++;
        EVENT_54 = counter++;
        // Must run after the last increment so the array has one slot per code, 55 in all.
        instances = new EventType[counter];
    }

    /**
     * These are blank finals assigned in the static block, not constant expressions, so they
     * cannot be case labels in a switch, and other classes read their values at run time.
     */
    public static final int EVENT_0;

    public static final int EVENT_1;

    public static final int EVENT_2;

    public static final int EVENT_3;

    public static final int EVENT_4;

    public static final int EVENT_5;

    public static final int EVENT_6;

    public static final int EVENT_7;

    public static final int EVENT_8;

    public static final int EVENT_9;

    public static final int EVENT_10;

    public static final int EVENT_11;

    public static final int EVENT_12;

    public static final int EVENT_13;

    public static final int EVENT_14;

    public static final int EVENT_15;

    public static final int EVENT_16;

    public static final int EVENT_17;

    /**
     * The three codes that ItemList sends when an account is added, removed or replaced.
     */
    public static final int ADDED;
    public static final int REMOVED;
    public static final int UPDATED;
    public static final int EVENT_21;
    public static final int EVENT_22;
    public static final int EVENT_23;
    public static final int EVENT_24;
    public static final int EVENT_25;
    public static final int EVENT_26;
    public static final int EVENT_27;
    public static final int EVENT_28;
    public static final int EVENT_29;
    public static final int EVENT_30;
    public static final int EVENT_31;
    public static final int EVENT_32;
    public static final int EVENT_33;
    public static final int EVENT_34;
    public static final int EVENT_35;
    public static final int EVENT_36;
    public static final int EVENT_37;
    public static final int EVENT_38;
    public static final int EVENT_39;
    public static final int EVENT_40;
    public static final int EVENT_41;
    public static final int EVENT_42;
    public static final int EVENT_43;
    public static final int EVENT_44;
    public static final int EVENT_45;
    public static final int EVENT_46;
    public static final int EVENT_47;
    public static final int EVENT_48;
    public static final int EVENT_49;
    public static final int EVENT_50;
    public static final int EVENT_51;
    public static final int EVENT_52;
    public static final int EVENT_53;
    public static final int EVENT_54;

    // The names senders and listeners use. Names on one line share a code, so that each sender
    // and its listeners meet.
    public static final int ITEM_ADDED = ADDED, SOURCE_ADDED = ADDED, INSERTED = ADDED,
        TRANSACTION_ADDED = ADDED;
    /**
     * These initializers follow the static block in the text, so they run after it and receive the
     * numbered codes.
     */
    public static final int ITEM_REMOVED = REMOVED, SOURCE_REMOVED = REMOVED,
        EVENT_TRANSACTION_DELETED = REMOVED;
    /**
     * A listener that waits for ITEM_CHANGED also receives EVENT_CHECK_VOIDED or
     * TRANSACTION_UPDATED notifications, since all six names share code 20.
     */
    public static final int ITEM_CHANGED = UPDATED, SOURCE_UPDATED = UPDATED, CHANGED = UPDATED,
        ITEM_RESTORED = UPDATED, TRANSACTION_UPDATED = UPDATED, EVENT_CHECK_VOIDED = UPDATED;
    /** A scout run or a search starts. */
    public static final int STARTED = EVENT_0, LOADING = EVENT_0, SCOUT_STARTED = EVENT_0,
        SESSION_RESET = EVENT_0, SEARCH_STARTED = EVENT_0, FIND_REQUESTED = EVENT_0;
    /** A scout run or a search ends. */
    public static final int FINISHED = EVENT_1, LOADED = EVENT_1, SCOUT_STOPPED = EVENT_1,
        UPDATE_FINISHED = EVENT_1, SEARCH_STOPPED = EVENT_1, STOP_REQUESTED = EVENT_1;
    /**
     * From here each alias group takes one EVENT_ number, so its code equals that number; for
     * example BUDGET_CHANGED and ACCOUNT_SET are both 6.
     */
    public static final int PROGRESS = EVENT_2, READING = EVENT_2;
    public static final int SESSION_CHANGED = EVENT_3, ACCOUNT_LINKED = EVENT_3;
    public static final int SESSION_CLOSED = EVENT_4;
    public static final int ACCOUNT_CHANGED = EVENT_5, SELECTED = EVENT_5;
    public static final int BUDGET_CHANGED = EVENT_6, ACCOUNT_SET = EVENT_6;
    public static final int TRANSACTIONS_CHANGED = EVENT_7;
    public static final int EVENT_REMINDER_SKIPPED = EVENT_8, SKIP = EVENT_8;
    public static final int EVENT_REMINDER_DELETED = EVENT_9, DELETE = EVENT_9;
    public static final int ENTRY_ADDED = EVENT_10;
    public static final int ENTRY_REMOVED = EVENT_11, EVENT_CATEGORY_DELETED = EVENT_11;
    public static final int SELECTION = EVENT_12;
    public static final int SELECTION_CHANGED = EVENT_13;
    public static final int TEXT_CHANGED = EVENT_14;
    public static final int OPTIONS_CHANGED = EVENT_15;
    public static final int LAYOUT_CHANGED = EVENT_16;
    public static final int RESET = EVENT_17;
    /**
     * Codes 18 to 20 are taken by ADDED, REMOVED and UPDATED, so the aliases resume at 21;
     * EVENT_26 to EVENT_54 get no alias in this class.
     */
    public static final int CIPHER_RESET = EVENT_21;
    public static final int ENCRYPT_CIPHER = EVENT_22;
    public static final int DECRYPT_CIPHER = EVENT_23;
    public static final int OUTPUT_FILE = EVENT_24;
    public static final int DATA_FILE = EVENT_25;

}
