/*
 * Declares an importable item: count, description, selection flag, transactions and a settable
 * target.
 */
package unnamed;

import java.util.List;

public interface ImportItem {

	public int getCount();
	public String getDescription();

	public boolean isSelected();
	public void setSelected(boolean b);

	public List getTransactions();
	public void setTarget(Object target);
}
