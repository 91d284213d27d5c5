/*
 * A shared column that does nothing: empty title and cells, nothing editable, no comparator and no
 * rows.
 */
package unnamed;

public class NullColumn extends EditableColumn {

  /**
   * Created eagerly. getInstance always returns this one object, though the public default
   * constructor still allows others.
   */
  private static final NullColumn INSTANCE = new NullColumn();

  public static NullColumn getInstance() {
    return INSTANCE;
  }

  public Object getCellValue(Transaction element, int columnIndex) {
    return "";
  }

  public String getTitle() {
    return "";
  }

  public boolean isCellEditable2(Transaction element, int columnIndex) {
    return false;
  }

  public SortableComparator getColumnAt(int columnIndex) {
    return null;
  }

  public int getColumnCount() {
    return 15;
  }

  public int getRowCount()                   { return 0; }

  public int getSelectedIndex()  { return java.lang.Short.MAX_VALUE; }

}
