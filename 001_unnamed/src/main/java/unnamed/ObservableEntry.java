/*
 * A named, ordered budget entry that is also a period cursor. Every period method forwards to the
 * wrapped PeriodCursor, and observers are kept in an ObservableValue created for this entry. The
 * constructor points the wrapped cursor back at this entry, so that cursor must be a
 * DateRangeTracker. The fields are public, and direct writes to them skip the accessors.
 */
package unnamed;

import java.util.Observer;

/**
 * getName and setName hold the name, getNumber and setNumber the account number (kept in
 * description). The active flag is stored in selected.
 */
public class ObservableEntry implements Budget, PeriodCursor {

    public boolean selected;

    public String name;

    public String description;

    /**
     * Returned by getCurrency; no setter here changes it after construction.
     */
    public Amount clearedBalance;

    /**
     * Created in the constructor, so addObserver and removeObserver always have a target.
     */
    public ObservableValue observers;

    public PeriodCursor wrapped;

    /**
     * Set only by the constructor and returned by getOrder.
     */
    public int order;

    public boolean isActive() {
        return selected;
    }

    public void setActive(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return description;
    }

    public Amount getCurrency() {
        return clearedBalance;
    }

    public int getOrder() {
        return order;
    }

    public void setNumber(String name) {
        this.description = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addObserver(Observer observer) {
        observers.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        observers.deleteObserver(observer);
    }

    /**
     * Holds no period state of its own; entries that share one wrapped cursor see each other's
     * period changes.
     */
    public DateKey getPeriod() {
        return wrapped.getPeriod();
    }

    public DateKey getNextPeriod() {
        return wrapped.getNextPeriod();
    }

    public void setPeriod(DateKey start) {
        wrapped.setPeriod(start);
    }

    public int getIndex() {
        return wrapped.getIndex();
    }

    public void setIndex(int type) {
        wrapped.setIndex(type);
    }

    public int getPeriodCount() {
        return wrapped.getPeriodCount();
    }

    public void setPeriodCount(int count) {
        wrapped.setPeriodCount(count);
    }

    public String toString() {
        return name;
    }

    /**
     * The wrapped argument must be a DateRangeTracker, since the constructor casts it to register
     * this entry as its source; a null wrapped fails at that call.
     */
    public ObservableEntry(int order, String name, String description, 
            Amount amount, boolean selected, PeriodCursor wrapped) {

        this.selected = selected;
        this.name = name;
        this.description = description;
        this.clearedBalance = amount;
        this.wrapped = wrapped;
        observers = new ObservableValue(this);
        this.order = order;

        ((DateRangeTracker) wrapped).setSource(this);

        // Turns a null description into an empty string, so getNumber returns non-null right after
        // construction.
        if (this.description == null)
            this.description = "";
    }
}
