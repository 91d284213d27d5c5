package unnamed;

/**
 * Gathers selected parsed line elements into one ValidationRules instance.
 */
public class TransactionCollector implements EventSink {
    private ValidationRules collected = new ValidationRules();

    /**
     * Collects the line element passed unless the context code is 16 or
     * the element kind is not one that is collected.
     *
     * @param pair parsed line
     * @param item the parse context
     */
    public void handle(DataLabel pair, KeyParser item) {
        int action;

        // Context code 16 skips the element whatever its kind.
        if (item.getCount() == 16) {
            return;
        }
        // Only these element codes are collected. Every other code is ignored.
        switch (pair.getCount()) {
            case 0:
            case 1:
            case 2:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
                action = 1;
                break;
            default:
                action = 0;
        }
        if (action != 0) {
            collected.addRule(pair, item);
        }
    }

    /**
     * Does nothing with the record offered.
     *
     * @param vr offered record
     */
    public void accept(Object vr) {
    }

    /*
     * Empty
     */
    public void reset() {
    }

    /**
     * Tests the code specified.
     *
     * @param prohibited the code to test
     * @return true if the code is 0 or -1
     */
    public boolean canHandle(int prohibited) {
        // Only codes 0 and -1 are accepted.
        return (prohibited == 0 ||
                prohibited == -1);
    }

    /**
     * Returns the obtained line elements, if any.
     *
     * @return null or line elements
     */
    public ValidationRules getCollected() {
        // Returns null rather than an empty collection when nothing was collected.
        return collected.hasRules() ? collected : null;
    }

    /**
     * Initializes the collected record for subsequent instance usage.
     */
    public void reset2() {
        // A new instance is used, so a collection returned earlier keeps its contents.
        collected = new ValidationRules();
    }
}
