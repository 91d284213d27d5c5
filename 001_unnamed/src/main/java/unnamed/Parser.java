package unnamed;

/**
 * Converts an undoable to and from XML; serialize writes through the given context.
 */
public interface Parser {
    
    // Methods ------------------------------------------------------------
    
    public void serialize(Session ctx);
    public Object deserialize(StringBuffer xml);
    
}
