/*
 * Accepts an object only when it is a Transaction whose category equals the category held by the
 * filter, and rejects anything else. The category can be replaced through setCategory, so one
 * filter instance can be reused for different searches.
 */
package unnamed;

/**
	Filter that returns only transactions matching a predefined category.
*/

public class CategoryFilter extends ObjectFilter {
	private Category category;
    
    
	public boolean accepts(final Object object) {
		if (object instanceof Transaction)
			return ((Transaction)object).getCategory().equals(category);

		return false;
	}

	public String toString() {
		return new StringBuffer("TransactionFilter: Transactions in the category of ").append(category.toString()).toString();
	}
	
	public Category getCategory() {
		return category;
	}


	public void setCategory(final Category category) {
		this.category= category;
	}


	public CategoryFilter(final Category category) {
		this.category= category;
	}

}
