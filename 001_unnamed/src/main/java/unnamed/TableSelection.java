/*
 * Presents one table of an EntryStore, selected by tableId, as an ItemRegistry2. findBetween
 * collects records month by month and passes the partial first and last months through a
 * date-range filter. isIncluded inserts, isExcluded updates and addItem deletes the given record
 * in the store, each returning the store's result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TableSelection implements ItemRegistry2 {

    private EntryStore grid;

    private Integer tableId;

    /**
     * Walks buckets numbered by getYear from start to end, and months 0 to 11 within each. The
     * first bucket starts at start.getMonth(). In the last bucket, when end.getDay() is 1, the
     * end month itself is left out. For example, start (getYear 7, getMonth 3) and end (getYear 7,
     * getMonth 5, getDay 1) read months 3 and 4 of bucket 7.
     */
    public Record[] findBetween(DateKey start, DateKey end) {
        List rows = new ArrayList();
        RowFilter filter = DateRangeFilter2.createFilter(start, end);

        // Both bounds are reset for every bucket: month restarts at 0 except in the first bucket,
        // and breakAt at 11 except in the last.
        int month, breakAt = 11;
        
        boolean mergeStart = false;
        boolean mergeEnd = false;
        
        int startYear = start.getYear();
        int endYear = end.getYear();
        
        for (int year = startYear; year <= endYear; year++) {
            month = 0;
            
            if (year == startYear) {
                month = start.getMonth();
                
                // A first bucket that starts on any day other than 1 has its first month filtered
                // instead of taken whole.
                if (start.getDay() != 1)
                    mergeStart = true;
            }
            
            breakAt = 11;
            
            if (year == endYear) {
                breakAt = end.getMonth();
                        
                // An end on day 1 leaves that month out; any other end day keeps it, but filtered.
                if (end.getDay() == 1)
                    breakAt--;
                else mergeEnd = true;
            }
            
            // If end falls before start, this loop never runs and the result is empty; for
            // example, months 5 to 2 of the same bucket read nothing.
            for (; month <= breakAt; month++) {
                Record[] set = grid.getEntriesInRange(tableId, year, month);

                // When start and end share one month, this single filter covers both ends, and the
                // end branch is never reached because the loop stops after that month.
                if (mergeStart) {
                    rows.addAll(Arrays.asList(filter.merge(set, Record.EMPTY)));
                    mergeStart = false;
                } else {
                    if (mergeEnd && month == breakAt) {
                        rows.addAll(Arrays.asList(filter.merge(set, Record.EMPTY)));
                        mergeEnd = false;
                    } else {
                        rows.addAll(Arrays.asList(set));
                    }
                }
            }
        }

        // Records come back in the order the months were read.
        return (Record[]) rows.toArray(Record.EMPTY);
    }

    public Record[] getAll() {
        return grid.getEntries(tableId);
    }

    public boolean isIncluded(Record record) {
        return grid.insertEntry(tableId, record);
    }

    public boolean isExcluded(Record record) {
        return grid.updateEntry(tableId, record);
    }

    public boolean addItem(Record row) {
        return grid.deleteEntry(tableId, row);
    }
    
    public TableSelection(Integer tableId, EntryStore grid) {
        this.tableId = tableId;
        this.grid = grid;
    }

}
