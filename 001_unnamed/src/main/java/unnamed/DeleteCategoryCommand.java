/*
 * Records the deletion of a category as a dated, named item. Its refresh adds the stored category
 * back into the current budget's entry container, which it reaches through the application
 * singleton.
 */
package unnamed;

/**
 * Command that removes a category from the budget.
 */
public class DeleteCategoryCommand extends AbstractNamedItem
{

    private Category category;

    /* (non-Javadoc)
     * @see unnamed.AbstractNamedItem#refresh()
     */
    public void refresh()
    {
        Application application = Application.getInstance();
        ContextProvider budget = application.getBudget();
        EntryContainer categories = budget.getEntryContainer();

        // The cast needs the category to also be a LedgerEntry; any other Category makes refresh
        // throw ClassCastException.
        categories.addEntry((LedgerEntry) category);
    }

    public Category getCategory()
    {
        return this.category;
    }

    public DeleteCategoryCommand( Category data, DateKey key )
    {
        this.category = data;
        this.key = key;
        // For a category named "Rent", the item's name becomes "Deleted Category: Rent".
        this.name = new StringBuffer("Deleted Category: ").append(data.getName())
                                                          .toString();
    }

}
