package unnamed;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The days of one month, "1" to the month's last day, for choosing a statement day.
 */
public class DayListModel extends AbstractListModel implements ComboBoxModel {
    private int size;
    private Object selectedItem;

    /**
     * Rebuilds the list for a month (0-based) of the current year.
     */
    public void setMonth(int month) {
        size = DateUtils.daysInMonth(CheckConstants.today.getYear(), month);
        fireContentsChanged(this, 0, 31);
    }

    public int getSize() {
        return size;
    }

    public Object getElementAt(int index) {
        return String.valueOf(index + 1);
    }

    public void setSelectedItem(Object item) {
        selectedItem = item;
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public DayListModel() {
        setMonth(CheckConstants.today.getMonth());
    }
}
