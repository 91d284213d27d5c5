package unnamed;

import java.util.Comparator;

/**
 * This class implements the java.util.Comparator interface
 * for comparing transactions by a particular column.
 * 
 */
public class ColumnComparator implements Comparator {
	/** The column number to compare on */
	private final int column;
	/** True if the column should be sorted as a number */
	private final boolean numeric;
	
	/**
	 * Compares two TransactionStore objects by the column
	 * given at construction.  If left is empty and right
	 * is not, left is less than right.  If left and right are the
	 * same or if both left and right are empty, they are
	 * considered equal.
	 * 
	 * @see Comparator#compare
	 */
	public int compare(Object left,Object right) {
		String s1, s2;
		Transaction tran1 = (Transaction)left;
		Transaction tran2 = (Transaction)right;
		// Only columns 0, 2 and 11 are compared; for any other column every pair is reported
		// equal.
		if(column == 0) {
			s1 = tran1.getNumber();
			s2 = tran2.getNumber();
		} else if(column == 2) {
			s1 = tran1.getPayee();
			s2 = tran2.getPayee();
		} else if(column == 11) {
			s1 = tran1.getDescription();
			s2 = tran2.getDescription();
		} else
			return 0;
		
		if(numeric) {
			Integer i1=null, i2=null;
			    
			try {
				i1 = new Integer(s1);
				i2 = new Integer(s2);
				return i1.compareTo(i2);
			} catch(Exception e) {
			    if(i1 == null)
			        try { i2 = new Integer(s2); } catch(Exception e2) {}
			    // Reached when a string is not an integer; when the left parses and the right does
			    // not, the left sorts after the right.
			    if(i1 == i2)
			        return 0;
			    else
			        return i1==null ? -1 : 1;
			}
		} else {
			int l1 = s1.length();
			int l2 = s2.length();
			int value;
			
			// An empty string sorts before any non-empty one; two non-empty strings compare
			// case-insensitively.
			if(l1 == 0)
				value = l2 == 0 ? 0 : -1;
			else
				value = l2 == 0 ? 1 : s1.compareToIgnoreCase(s2);
			
			return value;
		}
	}
	
	public boolean equals(Object obj) {
	    if(obj instanceof ColumnComparator) {
	        ColumnComparator comp = (ColumnComparator)obj;
	        // Comparing the column alone is enough, because the numeric flag is derived from it.
	        return comp.column == column;
	    }
	    
	    return false;
	}
	
	/**
	 * Creates a ColumnComparator for the given column number.
	 * Column 0 is compared numerically.
	 * 
	 * @param column	The column to sort.
	 */
	public ColumnComparator(int column) {
		this.column = column;
		numeric = column == 0;
	}
}
