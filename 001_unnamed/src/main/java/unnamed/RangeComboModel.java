/*
 * Lists years as strings from min to max for a combo box. max is taken from CheckConstants.today
 * when the model is created and never changes. min starts equal to max, giving one entry, and
 * setStart moves it to a DateKey's year. The selected item is stored as given and not checked
 * against the range.
 */
package unnamed;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Shows int values in a range
 */
public class RangeComboModel extends AbstractListModel
                             implements ComboBoxModel {
    
    // Fields ----------------------------------------------------------------
    
    private int max;
    private int min;
    public Object selectedItem;
    
    // Methods ---------------------------------------------------------------
    
    public void setStart(DateKey pos) {
        min = pos.getYear();
        // The -1 bounds tell listeners the contents changed without naming a range.
        fireContentsChanged(this, -1, -1);
    }
    
    // Implemented ComboBoxModel methods ------------------------------------

    /**
     * Returns an element from the range
     */
    public Object getElementAt(int index) {
        // Example: with min 5 and max 7, getSize is 3 and index 1 gives "6".
        return String.valueOf(min + index);
    }
    
    /**
     * Returns the size of the range
     */
    public int getSize() {
        // A start year after max gives a size of zero or less.
        return max - min + 1;
    }
    
    public void setSelectedItem(Object selectedItem) {
        this.selectedItem = selectedItem;
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem() {
        return selectedItem;
    }
    
    // Initialize ------------------------------------------------------------
    
    {
        max = CheckConstants.today.getYear();
        min = max;
    }
    
}
