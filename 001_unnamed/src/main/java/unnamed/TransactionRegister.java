/*
 * Values addressed by a month index and a row, with a row lookup, a per-cell field setter, and its
 * records.
 */
package unnamed;

import java.util.Collection;

/**
Values addressed by a pair of indices.
*/

public interface TransactionRegister
{
	public int findRow(int month, int columnCount);
	
	public Amount getValue(int monthIndex, int row);

	public void setField(int monthIndex, int row, int frequency);
	public void setValue(int monthIndex, int row, Amount amount);
	
	public Collection getRecords();
}
