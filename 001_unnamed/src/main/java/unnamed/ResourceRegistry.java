package unnamed;

import java.net.URL;
import java.util.List;

/**
 * Tracks the items registered for one form and decides which destination URLs it accepts.
 */
public interface ResourceRegistry {
    
    // Matching methods -------------------------------------------
    
    /**
     * Returns whether a URL is accepted by this form
     */
    public boolean accepts(URL dest);
    
    /**
     * Returns the items registered
     */
    public List getItems();

    // Public methods ---------------------------------------------
    
    /**
     * Registers an item
     */
    public void register(FormRequest item);
    
    /**
     * Removes an item
     */
    public boolean remove(FormRequest item);
    
    /**
     * Clears all items registered
     */    
    public void clear();
    
}
