package unnamed;

/**
 * Open before using the task or context; open and close may throw checked exceptions.
 */
public interface Session {
    void open() throws Exception;

    EntryStore getTask();

    ContextProvider getContext();

    void close() throws Exception;	
}
