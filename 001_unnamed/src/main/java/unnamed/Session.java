package unnamed;

/**
 * The data is open once built; save writes it and stays usable, close writes it at exit. Both may
 * throw checked exceptions.
 */
public interface Session {
    void save() throws Exception;

    EntryStore getTask();

    ContextProvider getContext();

    void close() throws Exception;	
}
