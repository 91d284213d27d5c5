package unnamed;

/**
 * Converts an undoable to and from XML; serialize writes through the given context.
 */
public interface UndoableCodec {
    
    // Methods ------------------------------------------------------------
    
    public void serialize(ParserContext ctx);
    public Object deserialize(StringBuffer xml);
    
}
