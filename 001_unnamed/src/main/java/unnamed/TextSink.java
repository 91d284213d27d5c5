/*
 * Receives warning and info text for logging.
 */
package unnamed;

public interface TextSink {
    void logWarning(String text);
    void logInfo(String text);
}
