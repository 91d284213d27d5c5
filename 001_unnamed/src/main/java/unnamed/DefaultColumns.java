package unnamed;

/**
 * The column sets of the transaction tables.
 */
public class DefaultColumns {
    /**
     * The register: two lines per transaction. Column 1 is the one the web-scout import table
     * replaces with its status column.
     */
    public static final TableColumnSpec[] COLUMNS = new TableColumnSpec[] {
        new CompositeColumn(new TableColumnSpec[] {
            EventColumn.getMadeColumn(), EventColumn.getPostedColumn()}),
        new CompositeColumn(new TableColumnSpec[] {
            NumberColumn2.getInstance(), TypeColumn.getInstance()}),
        new CompositeColumn(new TableColumnSpec[] {
            DescriptionColumn.getInstance(), CategoryColumn.instance()}),
        new CompositeColumn(new TableColumnSpec[] {
            DebitCreditColumn.getDebit(), NullColumn.getInstance()}),
        new CompositeColumn(new TableColumnSpec[] {
            DebitCreditColumn.getCredit(), NullColumn.getInstance()})
    };

    /**
     * One line per transaction.
     */
    public static final TableColumnSpec[] STANDARD = new TableColumnSpec[] {
        EventColumn.getMadeColumn(), NumberColumn2.getInstance(),
        DescriptionColumn.getInstance(), DebitCreditColumn.getDebit(),
        DebitCreditColumn.getCredit()
    };
}
