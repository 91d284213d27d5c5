package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class AttributeGrid implements TransactionRegister {
	/**
	 * Kept sorted by Cell's natural order so binary search works; any insert into the list
	 * returned by getRecords must keep that order.
	 */
	private List entries;
	
	// this object is used as the key during searching
	// I'm making an assumption that searching is never
	// performed in multiple threads at the same time.
	private GridCell lookupKey; 
	
	public int findRow(int x,int y) {
		GridCell m = findEntry(x,y,false);
		// A missing cell reads as a count of 0.
		if(m == null)
			return 0;
		else
			return m.getCount();
	}
	
	public Amount getValue(int x,int y) {
		GridCell c = findEntry(x,y,false);
		if(c == null)
			return CheckConstants.nullValue;
		else
			return c.getValue();
	}
	
	public void setField(int row,int col,int value) {
		// A count of zero removes the whole cell, including its value.
		if(value == 0) {
			removeEntry(row,col);
		} else
			findEntry(row,col,true).setCount(value);
	}
	
	/**
	 * Sets the value at the specified location.  This method
	 * should not be used to clear a cell but rather
	 * to set or change the associated value.
	 */
	public void setValue(int x,int y,Amount value) {
		// Setting the null value never creates a cell; it only changes a cell that already exists.
		if(!value.equals(CheckConstants.nullValue))
			findEntry(x,y,true).setValue(value);
		else {
			GridCell c = findEntry(x,y,false);
			if(c != null)
				c.setValue(value);
		}
	}
	
	public Collection getRecords() {
		return entries;
	}
	
	public void insertEntry(GridCell c) {
		// A negative result encodes the insertion point as -(index + 1); a cell that compares
		// equal is replaced.
		int index = Collections.binarySearch(entries,c);
		if(index < 0)
			entries.add(-(index + 1),c);
		else 
			entries.set(index,c);	
	}
	
	private final GridCell findEntry(int row,int col,boolean insert) {
		// Reuses the shared lookup key instead of allocating a new one for each search.
		lookupKey.setRow(row);
		lookupKey.setCol(col);
		
		int index = Collections.binarySearch(entries,lookupKey);
		if(index < 0) {
			if(!insert)
				return null;
			
			GridCell c = new GridCell(row,col);
			entries.add(-(index + 1),c);
			return c;
		} else
			return (GridCell)entries.get(index);
	}
	
	private final GridCell removeEntry(int row,int col) {
		lookupKey.setRow(row);
		lookupKey.setCol(col);
		
		int index = Collections.binarySearch(entries,lookupKey);
		if(index >= 0) {
			return (GridCell)entries.remove(index);
		}
		
		return null;
	}
	
	public AttributeGrid() {
		entries = new ArrayList();
		lookupKey = new GridCell(0,0);
		lookupKey.setCount(0);
		lookupKey.setValue(CheckConstants.nullValue);
	}
}
