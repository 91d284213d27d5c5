/*
 * Provides one shared checkbox table column that tracks selected transactions in a HashSet. A cell
 * shows TRUE when its transaction is in the set, and an edit passed to canDropOn adds or removes
 * that transaction. addAll, clearSelection and getSelected work on the same set. Because the
 * instance is shared, every table using it sees the same selection.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class SelectionColumn
implements TableColumnSpec {

  private static final SelectionColumn instance = new SelectionColumn();
  
  public static SelectionColumn getInstance() {
    return instance;
  }


  public Object getCellValue(Transaction source, int rowIndex) {
    if (selected.contains(source))
    return Boolean.TRUE;
    else
    return Boolean.FALSE;
  }
  
  
  public String getTitle() {
    return "";
  }
  
  
  public Class getColumnClass() {
    // The Boolean class is found on first use by loading the Boolean array class and taking its
    // component type, then kept in the static field.
    if (booleanClass == null)
    booleanClass = loadClass("[Ljava.lang.Boolean;", false);
    return booleanClass;
  }
  
  
  public boolean isCellEditable2(Transaction source, int rowIndex) {
    return true;
  }
  
  public int getColumnCount() {
    return 20;
  }
  
  
  public int getRowCount() {
    return 20;
  }
  
  
  /**
   * value must be a Boolean. TRUE adds the transaction and anything else removes it; the result
   * tells whether the set changed.
   */
  public boolean canDropOn(Object value, Transaction source, int rowIndex) {
    if (((Boolean) value).equals(Boolean.TRUE)) {
      return selected.add(source);
    }
    else {
      return selected.remove(source);
    }
  }
  
  
  public SortableComparator getColumnAt(int index) {
    return null;
  }
  
  
  public TableCellRenderer getHeaderRenderer() {
    return renderer;
  }
  
  
  public TableCellRenderer getCellRenderer() {
    return null;
  }
  
  
  public TableCellEditor getCellEditor() {
    return editor;
  }
  
  
  public int getSelectedIndex() {
    return 20;
  }
  
  
  public void setSelectedIndex(int index) {}


  public void setSelected(int index, boolean value) {}
  
  
  public void addAll(Transaction[] list) {
    selected.addAll(Arrays.asList(list));
  }
  
  
  public void clearSelection() {
    selected.clear();
  }
  
  
  public Transaction[] getSelected() {
    // The typed empty array makes toArray return a Transaction array in HashSet order, not in
    // table order.
    return (Transaction[]) selected.toArray(Transaction.NO_TRANSACTIONS);
  }
  
  
  public static Class booleanClass;
  
  
  /**
   * With value false the named class's element type is returned, otherwise the class itself; a
   * missing class becomes NoClassDefFoundError.
   */
  public static Class loadClass(String key, boolean value) {
    try {
      Class result = Class.forName(key);
      if (!value)
      result = result.getComponentType();
      return result;
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  
  private TableCellEditor editor;
  private TableCellRenderer renderer;
  /**
   * Membership uses Transaction's equals and hashCode.
   */
  private HashSet selected;
  
  
  private SelectionColumn() {
    JCheckBox box = new JCheckBox();
    box.setHorizontalAlignment(SwingConstants.CENTER);
    editor = new DefaultCellEditor(box);
    selected = new HashSet();
    renderer = CheckBoxCellRenderer.getInstance();
  }

  
} // SelectionColumn
