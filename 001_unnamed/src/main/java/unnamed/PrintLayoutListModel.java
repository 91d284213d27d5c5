/*
 * Keeps the list contents in a PreferencesObserver created by the constructor and forwards
 * addLayout, getSize and getElementAt to it, while the selection is held in this model. The
 * observer's onPreferencesChanged fires a contents-changed event on this model so attached combo
 * boxes refresh.
 */
package unnamed;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/** A combo box model that presents the layouts of the PrintingPreferences
    added to it. */
public class PrintLayoutListModel extends AbstractListModel implements ComboBoxModel {
  private final PreferencesObserver listener;
  private Object selectedItem;

  public void addLayout(PrintingPreferences printing) {
    this.listener.addLayout(printing);
  }

  public void setSelectedItem(Object selectedItem) {
    this.selectedItem = selectedItem;
    // The -1, -1 range follows the Swing convention for a selection change, so a JComboBox
    // re-reads the selected item.
    this.fireContentsChanged(this, -1, -1);
  }

  public Object getSelectedItem() {
    return this.selectedItem;
  }

  public int getSize() {
    return this.listener.count();
  }

  public Object getElementAt(int index) {
    return this.listener.elementAt(index);
  }

  public static void fireContentsChangedFor(PrintLayoutListModel model, Object source, int index0, int index1) {
    model.fireContentsChanged(source, index0, index1);
  }

  public PrintLayoutListModel() {
    super();
    this.listener = new PreferencesObserver() {
      public final void onPreferencesChanged() {
        PrintLayoutListModel.fireContentsChangedFor(PrintLayoutListModel.this, PrintLayoutListModel.this, -1, -1);
      }
    };
  }

  public PrintLayoutListModel(ItemCollection items) {
    this();
    NamedItem[] selectedItems = items.getItems();

    for(int i = 0; i < selectedItems.length; ++i) {
      NamedItem item = selectedItems[i];
      // Items of any other type in the collection are skipped.
      if (item instanceof PrintingPreferences) {
        PrintingPreferences printing = (PrintingPreferences)item;
        this.addLayout(printing);
      }
    }

  }
}
