/*
 * Tracks a start and end period, a check counter and a period count for a PeriodCursor, and keeps
 * them current by observing a Budget. Each EventType notification carrying a Transaction can move
 * the start date earlier. For checks, it also moves the counter to follow the highest numeric
 * check number added.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

public class DateRangeTracker implements PeriodCursor, Observer {
    public int getIndex() {
        return count;
    }

    public void setIndex(int index) {
        count = index;
    }

    public DateKey getPeriod() {
        return minDate;
    }

    public DateKey getNextPeriod() {
        return maxDate;
    }

    /**
     * Only the end date is replaced here; the start date changes only through update.
     */
    public void setPeriod(DateKey period) {
        maxDate = period;
    }

    public int getPeriodCount() {
        return limit;
    }

    public void setPeriodCount(int limit) {
        this.limit = limit;
    }

    /**
     * The new source must be non-null, because addObserver is called on it after the old source is
     * detached.
     */
    public void setSource(Budget source) {
        if (this.source != null)
            this.source.removeObserver(this);
        this.source = source;
        this.source.addObserver(this);
    }

    // Tracks the earliest transaction date and the highest check number seen.
    public void update(Observable o, Object arg) {
        EventType event;
        Object payload;
        DateKey date;
        Transaction transaction;

        if (arg instanceof EventType) {
            event = (EventType)arg;
            payload = event.getPayload();
            if (payload instanceof Transaction) {
                transaction = (Transaction)payload;
                // Applies to added and removed transactions alike, and the start date only ever
                // moves earlier. The start date must be non-null here, or compareTo throws.
                if (minDate.compareTo(date = transaction.getDate()) > 0) {
                    minDate = date;
                }
                if (transaction.getType() == TransactionType2.CHECK) {
                    try {
                        int index = Integer.parseInt(transaction.getNumber());
                        int type = event.getIndex();
                        // Removing the check that holds the current top number steps the counter
                        // back by one, for example from 110 to 109. Removing any other number, or
                        // adding a lower one, leaves the counter unchanged, while adding 112 over
                        // 110 sets it to 112.
                        if (type == EventType.REMOVED) {
                            if (index == this.count)
                                count--;
                        } else if ((index > this.count) && (type == EventType.ADDED)) {
                            count = index;
                        }
                    } catch (NumberFormatException nfex) {
                        // A non-numeric or null check number is printed here, and the counter
                        // stays as it was.
                        nfex.printStackTrace();
                    }
                }
            }
        }
    }

    public DateRangeTracker(DateKey start, DateKey end, int index, int length) {
        minDate = start;
        maxDate = end;
        count = index;
        limit = length;
    }

    private Budget source;
    private DateKey minDate;
    private DateKey maxDate;
    private int count;
    private int limit;
}
