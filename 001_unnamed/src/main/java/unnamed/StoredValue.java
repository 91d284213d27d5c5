package unnamed;

/**
 * Marks an object that a ValueHolder may hold.
 */
public interface StoredValue {
}
