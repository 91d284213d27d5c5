package unnamed;

import java.util.Observer;

/**
 * This interface declares methods for registering and
 * deregistering objects implementing the java.util.Observer
 * interface.
 */
public interface ObserverRegistry {
	/**
	 * Adds an observer to the set of observers for this object.
	 * 
	 * @param  o  Observer to register
	 */
	public void addObserver(Observer o);
	
	/**
	 * Deletes an observer from the set of observers of this object.
	 *
	 * @param o observer to remove
	 */
	public void removeObserver(Observer o);
}
