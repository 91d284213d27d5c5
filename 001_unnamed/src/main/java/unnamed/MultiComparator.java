package unnamed;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Combines sort order from two Comparators. The order is first determined by
 * the primary comparator, with ties broken by the secondary comparator. Sort
 * order is established by means of descending flags for both comparators.
 */
public class MultiComparator
    implements Comparator, Serializable
{

    private Comparator primary;
    private Comparator secondary;
    private boolean primaryDescending;
    private boolean secondaryDescending;

    public int compare( Object item1, Object item2 )
    {
        // The secondary comparator is consulted only on a primary tie. Each result is negated by
        // its own flag, so the two keys can sort in different directions.
        int delta = primary.compare(item1, item2);

        if (delta == 0)
        {
            delta = secondary.compare(item1, item2);

            return secondaryDescending ? -delta : delta;
        }

        return primaryDescending ? -delta : delta;
    }

    /**
     * 
     * @param index 0 for primary, 1 for secondary
     * @param isDescending iff true sort descending
     */
    public void setDescending( int index, boolean isDescending )
    {
        // Indexes other than 0 and 1 are ignored.
        if (index == 0)
        {
            primaryDescending = isDescending;
        }
        if (index == 1)
        {
            secondaryDescending = isDescending;
        }

    }

    /** toggle sort direction for primary or secondary comparator */
    public void toggleDescending( int index )
    {
        if (index == 0)
        {
            primaryDescending = !primaryDescending;
        }
        if (index == 1)
        {
            secondaryDescending = !secondaryDescending;
        }
    }

    public boolean isDescending( int index )
    {
        // Any index other than 0 reports the secondary flag.
        return index == 0 ? primaryDescending : secondaryDescending;
    }

    /**
     * Equality looks only at the two comparators; the direction flags are not compared.
     */
    public boolean equals( Object them )
    {
        if (them instanceof MultiComparator)
        {
            MultiComparator compares = (MultiComparator) them;
            boolean result = false;
            if (this.primary.equals(compares.primary)
                && this.secondary.equals(compares.secondary))
            {
                result = true;
            }
            return result;
        }
        return false;
    }

    public MultiComparator( Comparator primary, Comparator secondary )
    {
        this.primary = primary;
        this.secondary = secondary;
        this.primaryDescending = false;
        this.secondaryDescending = false;
    }
}
