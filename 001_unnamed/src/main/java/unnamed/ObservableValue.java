/*
 * Holds one value given at construction and sends observers an EventType built from an int type
 * and an optional value.
 */
package unnamed;

import java.util.Observable;

public class ObservableValue
    extends Observable
{

    private Object value;

    /** Notifies observers with EventType.create(type,null) */
    public void notifyType( int type )
    {
        notifyTypeWithValue(type, null);
    }

    public void notifyEvent( EventType type )
    {
        // Observable.notifyObservers does nothing unless the changed flag is set first, so
        // dropping this line would silence every notification.
        setChanged();
        notifyObservers(type);
    }

    /** Notifies observers with EventType.create(type,value) */
    public void notifyTypeWithValue( int type, Object value )
    {
        // The event carries the argument passed in, not the stored field.
        notifyEvent(EventType.create(type, value));
    }

    /** @return delegate value */
    public Object getValue()
    {
        return value;
    }

    public ObservableValue( Object value )
    {
        this.value = value;
    }
}
