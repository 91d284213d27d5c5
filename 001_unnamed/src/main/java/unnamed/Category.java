package unnamed;

/**
 * Describes an item identified by its name and category kind.  
 */
public interface Category
	extends Comparable
{

	/**
	 * Used when creating an array of Category objects.
	 */
	static Category[] EMPTY = new Category[0];

	/**
	 * @return name of the category.
	 */
	String getName();		 

	/**
	 * @return group associated with this category.
	 */
	TransactionType getGroup();
}
