/*
 * Event receiver with three state constants; it accepts keyed or plain values, can be reset, and
 * reports which states it handles.
 */
package unnamed;

public interface EventSink {
    int STATE_UNSET = -1;
    int STATE_IDLE = 0;
    int STATE_ACTIVE = 1;

    void handle(DataLabel key, KeyParser value);

    void accept(Object value);

    void reset();

    boolean canHandle(int state);	
}
