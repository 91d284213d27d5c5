/*
 * Entry store that can start, cancel and report progress, each of which may throw.
 */
package unnamed;

public interface ProgressTask extends EntryStore {
    long getProgress() throws Exception;

    void start() throws Exception;

    void cancel() throws Exception;	
}
