package unnamed;

/**
 *  An entry having a category.
 */

public interface CategoryEntry extends LedgerItem
{
	/**
	 * The category is held as a ReportSource.
	 */
	ReportSource getCategory2();
	
	void setCategory(ReportSource report);
}
