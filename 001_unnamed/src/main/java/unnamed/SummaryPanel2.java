/*
 * Shows either a twelve-month overview of income, expense and transfer per month, or, for one
 * chosen month, the totals per category split into credits and debits. Both views gather every
 * ledger item from the application's budget and keep only category registers. Each register's
 * monthly value is sorted into income, expense or transfer by its category's debit flag and group.
 * Rows go to the inherited table model and chart series, and four labels under a title show the
 * totals and the net. overviewMode records which view was built last, so refresh can rebuild it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

//----------------------------------------------------------------------------

public class SummaryPanel2
    extends AbstractPagedTablePanel
{
    //------------------------------------------------------------------------
    // members
    //------------------------------------------------------------------------

    private JPanel contentPanel;

    /**
     * Captions for the four total rows, in the same order as valueLabels.
     */
    private String[] totalLabels;
    private JLabel[] valueLabels;

    private JLabel titleLabel;

    /**
     * Set to true by loadRange and false by setSelection; refresh uses it to choose which view to
     * rebuild.
     */
    private boolean overviewMode;

    //------------------------------------------------------------------------
    // methods
    //------------------------------------------------------------------------

    public void loadRange(int row1, int row2)
    {
        overviewMode = true;
        pendingItems.clear();
        listItems.clear();
        Amount total1 = CheckConstants.nullValue;
        Amount total2 = CheckConstants.nullValue;
        Amount total3 = CheckConstants.nullValue;
        Amount total4 = CheckConstants.nullValue;

        int m, y;

        // When initialLast is below 11, the window spans two years: December back to month row2+1
        // of the previous year, then January to row2 of year row1. For example, row2 = 4 gives
        // previous-year months 5 to 11 and current months 0 to 4, twelve in all. Otherwise only
        // year row1 is shown and pageOffset is 0.
        if (initialLast < 11) {
            lastPage = row1 -1;
            pageOffset = row2 + 1;

            // previous year
            y = lastPage;

            // A year header row with empty amount cells. It goes into the table but not into
            // listItems, so the chart series sees only month rows.
            pendingItems.add(new Object[] { String.valueOf(y), null, null, null });
            for (m = pageOffset; m < 12; m++) {
                Object[] item = buildMonthRow(y, m);

                // Row columns are name, income, expense and transfer. total1 sums income, total2
                // sums expense and total3 sums transfer.
                Amount total5 = (Amount) item[2];
                Amount total6 = (Amount) item[1];
                Amount total7 = (Amount) item[3];

                total2 = total2.add2(total5);
                total1 = total1.add2(total6);
                total3 = total3.add2(total7);
                total4 = total4.multiply(
                    total6).multiply(total5).multiply(total7);

                pendingItems.add(item);
                listItems.add(item);
            }
        }
        else {
            lastPage = row1;
            pageOffset = 0;
        }

        // current year
        anchorRow = pendingItems.size();
        // anchorRow, set just above, is the table index of this year's header row.
        y = row1;
        pendingItems.add(new Object[] { String.valueOf(y), null, null, null });
        for (m = 0; m <= row2; m++) {
            Object[] item = buildMonthRow(y, m);

            Amount total5 = (Amount) item[2];
            Amount total6 = (Amount) item[1];
            Amount total7 = (Amount) item[3];

            total2 = total2.add2(total5);
            total1 = total1.add2(total6);
            total3 = total3.add2(total7);
            total4 = total4.multiply(
                total6).multiply(total5).multiply(total7);

            pendingItems.add(item);
            listItems.add(item);
        }

        tableModel.setRows(
            pendingItems, columnNames, columnClasses, null);
        // Series 2 is given month rows only, with the four overview names.
        dataSource.setSeries(2, listItems, total2, total4,
            new String[] { "Overview", "Income", "Expense", "Transfer" });
        navigationLocked = 0;

        setAmountLabel(valueLabels[0], total1);
        setAmountLabel(valueLabels[1], total2);
        setAmountLabel(valueLabels[2], total3);
        // The net label is derived from the income and expense totals.
        setDifferenceLabel(valueLabels[3], total1, total2);

        titleLabel.setText("12-Month Overview");
    }

    public void setSelection(int year, int month)
    {
        overviewMode = false;
        pendingItems.clear();
        listItems.clear();
        historyItems.clear();
        // The Credits header comes first and credit rows follow it directly. Debit rows wait in
        // historyItems and are appended after the Debits header.
        pendingItems.add(new Object[] { "Credits", null, null });
        Amount total1 = CheckConstants.nullValue;
        Amount total2 = CheckConstants.nullValue;
        Amount total3 = CheckConstants.nullValue;
        Amount total4 = CheckConstants.nullValue;
        Amount total5 = CheckConstants.nullValue;
        Amount total6 = CheckConstants.nullValue;

        LedgerItem[] items = getAllItems();
        for (LedgerItem item: items) {
            if (item instanceof TransactionRegister) {
                TransactionRegister reg = (TransactionRegister) item;

                Amount total = reg.getValue(year, month);
                // Registers with no entries in the month are left out of the table and out of
                // every total.
                int entries = reg.findRow(year, month);
                if (entries != 0) {
                    // Row layout: the indented item name, the entry count and the month's amount,
                    // matching headerLabels and valueClasses.
                    Object[] prop = new Object[] {
                        "  " + item.toString(),
                        new Integer(entries),
                        total };

                    if (item instanceof CategoryEntry) {
                        ReportSource key = ((CategoryEntry) item).getCategory2();
                        Transaction cat = key.getQuery();
                        // Debit categories go to the debit list and are split into transfer
                        // (total6) and expense (total3). Credit categories go into transfer
                        // (total5) and income (total1).
                        if (cat.getType().isDebit()) {
                            if (cat.getCategory().getGroup() == TransactionType.TRANSFER) {
                                total6 = total6.add2(total);
                            }
                            else {
                                total3 = total3.add2(total);
                                total4 = total4.multiply(total);
                            }

                            historyItems.add(prop);
                        }
                        else {
                            if (cat.getCategory().getGroup() == TransactionType.TRANSFER) {
                                total5 = total5.add2(total);
                            }
                            else {
                                total1 = total1.add2(total);
                                total2 = total2.multiply(total);
                            }

                            pendingItems.add(prop);
                            listItems.add(prop);
                        }
                    }
                }
            }
        }

        pendingItems.add(new Object[] { "Debits", null, null });
        pendingItems.addAll(historyItems);
        tableModel.setRows(pendingItems,
            headerLabels, valueClasses, null);
        // When there are credits, they take the main series and debits take the secondary one.
        // With no credits, debits take the main series and the secondary series keeps its previous
        // data.
        if (listItems.size() > 0) {
            dataSource.setSeries(0, listItems, total1, total2,
                new String[] { "Credits" });
            secondaryDataSource.setSeries(0, historyItems, total3, total4,
            new String[] { "Debits" });
        }
        else
            dataSource.setSeries(0, historyItems, total3, total4,
                new String[] { "Debits" });
        navigationLocked = 1;

        // The transfer label shows the smaller of the two transfer totals; a tie picks total6.
        Amount smaller = (total6.compareTo(total5) <= 0) ? total6 : total5;

        setAmountLabel(valueLabels[0], total1);
        setAmountLabel(valueLabels[1], total3);
        setAmountLabel(valueLabels[2], smaller);
        setDifferenceLabel(valueLabels[3], total1, total3);

        // month indexes MONTH_NAMES directly, so it must be in the range 0 to 11.
        titleLabel.setText(MONTH_NAMES[month] + ", " + year);
    }

    /**
     * Builds one overview row by summing, for the month, every category register's value into one
     * of four buckets. Unlike setSelection, it does not check entry counts. The last cell is the
     * smaller of the two transfer sums: for example, 300 and 250 show 250.
     */
    private final Object[] buildMonthRow(int year, int month)
    {
        Amount income = CheckConstants.nullValue;
        Amount expenses = CheckConstants.nullValue;
        Amount transfersIn = CheckConstants.nullValue;
        Amount transfersOut = CheckConstants.nullValue;

        LedgerItem[] items = getAllItems();
        for (LedgerItem item: items) {
            if (item instanceof TransactionRegister) {
                TransactionRegister reg = (TransactionRegister) item;

                Amount total = reg.getValue(year, month);
                if (item instanceof CategoryEntry) {
                    ReportSource key = ((CategoryEntry) item).getCategory2();
                    Transaction cat = key.getQuery();
                    if (cat.getType().isDebit()) {
                        if (cat.getCategory().getGroup() == TransactionType.TRANSFER)
                            transfersIn = transfersIn.add2(total);
                        else
                            expenses = expenses.add2(total);
                    }
                    else {
                        if (cat.getCategory().getGroup() == TransactionType.TRANSFER)
                            transfersOut = transfersOut.add2(total);
                        else
                            income = income.add2(total);
                    }
                }
            }
        }

        Amount smaller = (transfersIn.compareTo(transfersOut) <= 0) ? transfersIn : transfersOut;

        return new Object[] {
            "  " + MONTH_NAMES[month], income, expenses, smaller };
    }

    /**
     * Joins the provider's items and visible items, then sorts them by LedgerItem's ordering. An
     * item present in both arrays appears twice and is counted twice by the callers.
     */
    private final LedgerItem[] getAllItems()
    {
        ContextProvider model = Application.getInstance().getBudget();
        ItemProvider itemSource = model.getItemProvider();

        LedgerItem[] items = itemSource.getItems();
        LedgerItem[] visible = itemSource.getVisibleItems();

        LedgerItem[] all = new LedgerItem[items.length + visible.length];
        System.arraycopy(items, 0, all, 0, items.length);
        System.arraycopy(visible, 0, all, items.length, visible.length);
        // Arrays.sort needs the elements to be mutually comparable, or it throws
        // ClassCastException.
        Arrays.sort(all);

        return all;
    }

    public void refresh()
    {
        // Rebuilds whichever view was shown last; the month view reuses targetPage and targetRow
        // as the year and the month.
        if (overviewMode)
            showOverview();
        else
            setSelection(targetPage, targetRow);
    }

    //------------------------------------------------------------------------
    // static methods
    //------------------------------------------------------------------------

    public static Class objectArrayClass;
    /**
     * Results of loadClass, cached in static fields on first use by the constructor and shared by
     * every instance.
     */
    public static Class amountArrayClass;
    public static Class numberArrayClass;

    /**
     * Loads a class by name and, when elem is false, returns its component type, so the name
     * "[Ljava.lang.Object;" yields Object. A missing class is rethrown as NoClassDefFoundError
     * with the same message.
     */
    public static Class loadClass(String name, boolean elem)
    {
        try {
            Class result = Class.forName(name);

            return elem ? result : result.getComponentType();
        }
        catch (ClassNotFoundException e) {
            String message = e.getMessage();
            throw new NoClassDefFoundError(message);
        }
    }

    //------------------------------------------------------------------------
    // private methods
    //------------------------------------------------------------------------

    private final void loadPreferences()
    {
        totalLabels = new String[] {
            "Total Income (+):", "Total Expense (-):", "Total Transfer:", "Net:" };

        valueLabels = new JLabel[] {
            new JLabel(), new JLabel(), new JLabel(), new JLabel() };

        titleLabel = new JLabel();
        overviewMode = true;
    }

    //------------------------------------------------------------------------
    // ctors
    //------------------------------------------------------------------------

    public SummaryPanel2(Selection sel1, Selection sel2)
    {
        super(sel1, sel2);
        // Must run before the layout code below, which uses titleLabel and valueLabels.
        loadPreferences();
        columnNames = new String[] {
            "Month", "Income (+)", "Expense (-)", "Transfer" };
        // Resolves to Object for the month column and Amount for the three amount columns.
        columnClasses = new Class[] {
            objectArrayClass == null ?
                (objectArrayClass = SummaryPanel2.loadClass("[Ljava.lang.Object;", false)) :
                objectArrayClass,
            amountArrayClass == null ?
                (amountArrayClass = SummaryPanel2.loadClass(Amount[].class.getName(), false)) :
                amountArrayClass,
            amountArrayClass == null ?
                (amountArrayClass = SummaryPanel2.loadClass(Amount[].class.getName(), false)) :
                amountArrayClass,
            amountArrayClass == null ?
                (amountArrayClass = SummaryPanel2.loadClass(Amount[].class.getName(), false)) :
                amountArrayClass };
        headerLabels = new String[] {
            "Description", "Transactions", "Amount" };
        // The month view's column classes: Object for the name, Number for the entry count and
        // Amount for the amount.
        valueClasses = new Class[] {
            objectArrayClass == null ?
                (objectArrayClass = SummaryPanel2.loadClass("[Ljava.lang.Object;", false)) :
                objectArrayClass,
            numberArrayClass == null ?
                (numberArrayClass = SummaryPanel2.loadClass("[Ljava.lang.Number;", false)) :
                numberArrayClass,
            amountArrayClass == null ?
                (amountArrayClass = SummaryPanel2.loadClass(Amount[].class.getName(), false)) :
                amountArrayClass };

        contentPanel = SwingUtils.createVerticalPanel(null);
        contentPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel mainPanel = SwingUtils.createHorizontalPanel(null);
        mainPanel.setAlignmentX(Component.CENTER_ALIGNMENT);

        JPanel labelPanel = SwingUtils.createGridPanel(0, 1, 0, 5, null);
        JPanel valuePanel = SwingUtils.createGridPanel(0, 1, 0, 5, null);

        // The value labels use the title label's font in plain style.
        Font font = titleLabel.getFont().deriveFont(Font.PLAIN);

        // Captions and value labels are added to their panels in the same order, so each caption
        // lines up with its value.
        for (int i = 0, c = valueLabels.length; i < c; i++) {
            labelPanel.add(new JLabel(totalLabels[i]));
            valuePanel.add(valueLabels[i]);

            valueLabels[i].setFont(font);
        }

        mainPanel.add(labelPanel);
        mainPanel.add(Box.createHorizontalStrut(5));
        mainPanel.add(valuePanel);

        titleLabel.setForeground(Color.black);
        titleLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

        contentPanel.add(titleLabel);
        contentPanel.add(Box.createVerticalStrut(10));
        contentPanel.add(mainPanel);

        topPanel.add(Box.createVerticalStrut(5));
        topPanel.add(contentPanel);

        // Stores the labels' default foreground colour in the inherited normalColor field.
        normalColor = valueLabels[0].getForeground();
    }
}

// end of SummaryPanel2.java
//----------------------------------------------------------------------------
