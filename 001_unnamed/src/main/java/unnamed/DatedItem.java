package unnamed;

/**
 * Describes an item that has a name and an associated date.
 */
public interface DatedItem
    extends Comparable
{

    /**
     * Items are also Comparable, so arrays of them can be sorted directly.
     */
    void refresh();

    /** @return name string used */
    String getName();

    /** @return date associated with this item. */
    DateKey getDate();
}
