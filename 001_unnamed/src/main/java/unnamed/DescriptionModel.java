/*
 * Combo box model whose entries are the titles of the CategoryEntry items held by the budget's
 * item provider. The constructor registers the model as an observer and fills the list through
 * refresh. After that, update adds the title of each added or restored entry. Selection is stored
 * apart from the list, so a selected value does not have to be one of the entries.
 */
package unnamed;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

// Combo box model offering description auto-completions; the backing list drops duplicates.
public class DescriptionModel extends AbstractListModel 
		implements ComboBoxModel, Observer {
	/**
	 * This is looked up once when the class loads and is shared by every instance, so the
	 * application's budget must exist before the first model is created.
	 */
	private static final ItemProvider ACCOUNT_LIST = Application
			.getInstance().getBudget().getItemProvider();
	private Object selectedItem;
	private List items;

	public void setSelectedItem(Object anItem) {
		selectedItem = anItem;
		// The -1, -1 range is the Swing convention for a selection change, not an edit to the
		// list.
		this.fireContentsChanged(this, -1, -1);
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public int getSize() {
		return items.size();
	}

	public Object getElementAt(int index) {
		return items.get(index);
	}

	public void update(Observable source, Object event) {
		if (!(event instanceof EventType)) {
			return;
		}

		EventType ace = (EventType) event;
		int id = ace.getIndex();

		if (id == EventType.ITEM_ADDED || id == EventType.ITEM_RESTORED) {
			// An item was added.
			if (ace.getPayload() instanceof CategoryEntry) {
				CategoryEntry t = (CategoryEntry) ace.getPayload();
				// Added items contribute their title, as refresh does: the payee that the search matches.
				items.add(t.getTitle());
				fireContentsChanged(this, -1, -1);
			}
		}
	}
	
	/**
	 * Clears the list first and then adds titles from both getItems and getVisibleItems; a title
	 * that appears in both lists is kept only once.
	 */
	private final void refresh() {
		items.clear();
            for (LedgerItem item : ACCOUNT_LIST.getItems()) {
        		if (item instanceof CategoryEntry) {
        			CategoryEntry ce = (CategoryEntry)item;
        			items.add(ce.getTitle());
        		}
        	}
            for (LedgerItem item : ACCOUNT_LIST.getVisibleItems()) {
        		if (item instanceof CategoryEntry) {
        			CategoryEntry ce = (CategoryEntry)item;
        			items.add(ce.getTitle());
        		}
        	}

		fireContentsChanged(this, -1, -1);
	}
	
	public DescriptionModel() {
		ACCOUNT_LIST.addObserver(this);
		DateRangeLayout sortedList = new DateRangeLayout();
		sortedList.setAllowDuplicates(false);
		// items has to be assigned before refresh runs, because refresh starts with items.clear().
		items = sortedList;
		refresh();
	}
}
