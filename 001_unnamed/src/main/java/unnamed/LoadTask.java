package unnamed;

/**
 * A page load that runs on the calling thread and can be stopped from another.
 */
public interface LoadTask {

    public void run() throws ImportException;

    public void stop();
}
