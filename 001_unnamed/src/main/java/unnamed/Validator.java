package unnamed;

import java.util.List;

/**
 * An interface for validating list items.
 * Clients should implement this interface when they want
 * an arbitrary method for validating objects.
 * 
 */
public interface Validator {
    /**
     * Examines the list and returns whether the list
     * is valid based on some criteria.
     */
    public boolean accepts(List l);
}
