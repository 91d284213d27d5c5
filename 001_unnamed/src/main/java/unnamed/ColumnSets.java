package unnamed;

/**
 * Column sets of the web-scout import table.
 */
public class ColumnSets {
    private static final TableColumnSpec SET_A = new CompositeColumn(new TableColumnSpec[] {
        StatusColumn.getInstance(), TypeColumn.getInstance()});

    /**
     * The match status of an imported row above its type; takes the place of the register's
     * number column.
     */
    public static TableColumnSpec getSetA() {
        return SET_A;
    }
}
