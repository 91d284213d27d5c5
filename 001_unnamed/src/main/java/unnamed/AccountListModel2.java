package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Combo box model that lists only the active accounts; hiding an account makes it inactive.
 */
public class AccountListModel2 extends AbstractListModel implements
                                ComboBoxModel, Observer {

  /**
   * Resolved once, when the class loads, and shared by every instance. The application's budget
   * must exist before this class is first used.
   */
  private static AccountList accounts = Application.getInstance().
                                               getBudget().getAccountList();
  private List items;
  private Object selected;

  /**
   * For abstract list model interace.
   */
  public int getSize() {
    return items.size();
  }

  /**
   * For abstract list model interface.
   */
  public Object getElementAt(int i) {
    return items.get(i);
  }

  /**
   * For combo box model interface.
   */
  public Object getSelectedItem() {
    return selected;
  }

  /**
   * For combo box model interface.
   */
  public void setSelectedItem(Object obj) {
    selected = obj;
    // A -1,-1 range is how Swing combo models signal a selection change rather than a change to
    // the elements.
    fireContentsChanged(this,-1,-1);
  }

  public void refresh() {
    fireContentsChanged(this,-1,-1);
  }

  private final void reloadItems() {
    // Rebuilt from scratch in account-list order, keeping only active accounts.
    Budget[] budgets = accounts.getAccounts();
    items.clear();
    for (int i=0; i<budgets.length; i++) {
      if (budgets[i].isActive()) {
        items.add(budgets[i]);
      }
    }
  }

  public void update(Observable observable, Object obj) {
    if (obj instanceof EventType) {
      EventType eventType = (EventType) obj;
      int type = eventType.getIndex();
      if ((type == EventType.ADDED) || (type == EventType.REMOVED) ||
         (type == EventType.UPDATED)) {
        // UPDATED also reloads, because an update can change an account's hidden flag.
        this.reloadItems();
        // If the event was a removal then null-out the selected item if
        // it is the one that was removed.
        if ((type == EventType.REMOVED) &&
            (this.selected == eventType.getPayload())) {
          this.selected = null;
        }
        fireContentsChanged(this,-1,-1);
      }
    }
  }

  // ********************************************************************
  // Constructors
  // ********************************************************************

  public AccountListModel2() {
    // The shared list holds a reference to every model created.
    accounts.addObserver(this);
    // Must exist before reloadItems, which clears and refills it.
    items = new ArrayList();
    reloadItems();
  }


}
