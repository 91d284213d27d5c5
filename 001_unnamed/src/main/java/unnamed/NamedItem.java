/*
 * An ObserverRegistry that also exposes a name through getName.
 */
package unnamed;

public interface NamedItem extends ObserverRegistry {

    public String getName();
}
