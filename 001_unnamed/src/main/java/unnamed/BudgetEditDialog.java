/*
 * Modal dialog that edits the budget's start date, a month in either this year or last year,
 * together with its category table. One instance is built lazily and reused by open, which reloads
 * the stored interval into the two combo boxes before showing the dialog. Choosing a year or month
 * replaces the working budget date, and New opens a category dialog. Delete removes the selected
 * row's entry from the shared entry container at once. OK writes the working date back with
 * setInterval and closes the dialog.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Dialog box for editing user's category list.
 */
public class BudgetEditDialog extends JDialog implements ActionListener, ListSelectionListener {
    /**
     * Entry container of the application's budget, fetched once when the class loads; open, Delete
     * and OK all work on it.
     */
    private static EntryContainer settings;
    private CategoryTableModel model;
    private JTable table;
    private Component owner;
    
    // restrict userIntervals to this+last years
    private JComboBox  periodBox, startMonthBox;
    /**
     * Working start date; changes reach settings only when OK is pressed.
     */
    private DateKey budget;
    /**
     * Year of CheckConstants.today, fixed when the dialog is built; periodBox offers this year and
     * the year before it.
     */
    private int        currentYear;
    private JButton newButton, deleteButton;
    
    private JButton    okButton;
    private static BudgetEditDialog instance;
    
    static {
        settings = Application.getInstance().getBudget().getEntryContainer();
    }
    
    public static void open(Component c) {
        if (instance == null) {
            instance = new BudgetEditDialog();
        }
        // The stored interval is read before the boxes are set, because a box's action handler
        // builds the new date from budget's fields.
        instance.budget = settings.getInterval();
        // Index 1 for a start in the current year and 0 for any other year, so every other year is
        // shown as last year.
        instance.periodBox.setSelectedIndex(instance.budget.getYear() == instance.currentYear ? 1 : 0);
        // The value of getMonth is used directly as the index into the month names, so a month of
        // 0 selects the first name.
        instance.startMonthBox.setSelectedIndex(instance.budget.getMonth());
        instance.pack();
        instance.setLocationRelativeTo(c);
        instance.show();
        instance.owner = c;
    }
    
    public void actionPerformed(ActionEvent a) {
        Object b = a.getSource();
        // periodBox holds last year at index 0 and this year at index 1. The chosen year is kept
        // as the first SimpleDate argument and read back through getYear.
        if (b == periodBox) {
            SimpleDate date;
            if (periodBox.getSelectedIndex() == 1) {
                // Example: if currentYear is Y, index 1 gives a date in Y and index 0 a date in
                // Y-1; month and day are taken from the old budget.
                date = new SimpleDate(currentYear, budget.getMonth(), budget.getDay());
            }
            else {
                date = new SimpleDate(currentYear-1, budget.getMonth(), budget.getDay());
            }
            budget = date;
        }
        if (b == startMonthBox) {
            int month = startMonthBox.getSelectedIndex();
            // Example: picking the third month name (index 2) keeps the year and day and sets
            // month 2.
            budget = new SimpleDate(budget.getYear(), month, budget.getDay());
        }
        
        if (b == newButton) {
            NewCategoryDialog.open(this);
            return;
        }
        if (b == deleteButton) {
            int row = table.getSelectedRow();
            // With no selection the row is -1, and nothing is removed.
            if (row >= 0) {
                LedgerEntry category = model.rowAt(row);
                settings.removeEntry(category);
            }
            return;
        }
        if (b == okButton) {
            // The working date is saved only here; closing the dialog any other way leaves the
            // stored interval unchanged.
            settings.setInterval(budget);
            dispose();
        }
    }
    
    public void valueChanged(ListSelectionEvent e) {
        boolean haveSel = false;
        int row = table.getSelectedRow();
        if (row >= 0) {
            // A row with no entry behind it also leaves Delete disabled.
            haveSel = model.rowAt(row) != null;
        }
        deleteButton.setEnabled(haveSel);
    }
    
    /**
     * Ends any open cell edit so its value is written to the model before focus moves on.
     */
    private final void stopEditing() {
        // force commit of outstanding edits
        TableCellEditor tce = table.getCellEditor();
        if (tce != null) {
            tce.stopCellEditing();
        }
    }
    
    /**
     * Static entry point used by the anonymous focus listener below.
     */
    public static final void stopEditing(BudgetEditDialog ed) {
        ed.stopEditing();
    }
    
    private BudgetEditDialog() {
        super(MainFrame.getFrame());
        setTitle("Edit Budget");
        setModal(true);
        
        budget = settings.getInterval();
        // currentYear comes from getYear, the same field budget holds its year in.
        currentYear = CheckConstants.today.getYear();
        
        Integer thisYear = new Integer(currentYear),
            lastYear = new Integer(currentYear-1);
        // Order matters: actionPerformed treats index 0 as last year and index 1 as this year.
        periodBox = new JComboBox(new Object[] {lastYear, thisYear});
        periodBox.addActionListener(this);
        
        String[] months = CheckConstants.dateSymbols.getMonths();
        startMonthBox = new JComboBox(months);
        startMonthBox.addActionListener(this);
        
        JPanel dp = SwingUtils.createHorizontalPanel(null);
        dp.add(new JLabel("Budget starts from"));
        dp.add(Box.createHorizontalStrut(10));
        dp.add(startMonthBox);
        dp.add(Box.createHorizontalStrut(10));
        dp.add(periodBox);
        
        /*-- table of categories --*/
        
        model = new CategoryTableModel(
            Application.getInstance().getBudget().getEntryContainer());
        
        table = new JTable(model);
        table.setShowVerticalLines(false);
        table.setRowHeight(20);
        table.setPreferredScrollableViewportSize(new Dimension(500,300));
        
        TableColumnModel tcm = table.getColumnModel();
        tcm.getColumn(0).setPreferredWidth(280);
        
        table.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
        // Selection changes run valueChanged, which enables or disables Delete.
        table.getSelectionModel().addListSelectionListener(this);

        // add renderer/editors
        ValueCellEditor ace = new ValueCellEditor();
        // getColumn looks the column up by its identifier and throws IllegalArgumentException if
        // the table has no Amount column.
        TableColumn original = table.getColumn("Amount");
        original.setCellEditor(ace);
        
        // Class.forName on the name of Amount[] yields the array class; with array false,
        // classForName returns its component type, Amount, which is cached in renderedClass so the
        // lookup runs only once.
        Class cls = renderedClass;
        if (cls == null) {
            cls = classForName(Amount[].class.getName(), false);
            renderedClass = cls;
        }
        // Cells whose column class is Amount are drawn by MoneyCellRenderer.
        table.setDefaultRenderer(cls, MoneyCellRenderer.getInstance());
        
        TableColumn frequency = table.getColumn("Frequency");
        // Frequency cells are edited through a combo box listing the entries of Frequency.all.
        JComboBox editor = new JComboBox(Frequency.all.toArray());
        // force any outstanding edits to complete on focus loss
        editor.addFocusListener(new FocusAdapter() {
            public final void focusLost(FocusEvent e) {
                BudgetEditDialog.stopEditing(BudgetEditDialog.this);
                super.focusLost(e);
            }
        });
        DefaultCellEditor dce = new DefaultCellEditor(editor);
        frequency.setCellEditor(dce);
        
        JScrollPane innerScroll = new JScrollPane(table);
        
        JPanel buttons = SwingUtils.createHorizontalPanel(null);
        buttons.add(new JLabel("Category:"));
        buttons.add(Box.createHorizontalStrut(5));
        
        newButton = new JButton("New");
        deleteButton = new JButton("Delete");
        
        okButton = new JButton("OK");
        okButton.addActionListener(this);
        
        // This dialog is passed in with New and Delete, and actionPerformed is where their clicks
        // are handled.
        SwingUtils.addButtons(buttons, new JButton[] {newButton, deleteButton}, 5, this, true);
        buttons.add(Box.createHorizontalGlue());
        buttons.add(okButton);
        
        JPanel tp = SwingUtils.createHorizontalPanel(
            SwingUtils.createTitledBorder("Budget", 
                0, 6, 6, 6));
        
        JPanel cp = SwingUtils.createVerticalPanel(
            BorderFactory.createEmptyBorder(12, 12, 12, 12));
        tp.add(innerScroll);
        cp.add(dp);
        cp.add(Box.createVerticalStrut(10));
        cp.add(tp);
        cp.add(Box.createVerticalStrut(10));
        cp.add(buttons);
        
        setContentPane(cp);
        
        // Same index rule as in open, applied for the first showing; budget was already read above
        // because the action handler uses it.
        if (budget.getYear() == currentYear) {
            periodBox.setSelectedIndex(1);
        }
        else {
            periodBox.setSelectedIndex(0);
        }
        
        int month = budget.getMonth();
        startMonthBox.setSelectedIndex(month);
    }
    
    public static Class renderedClass;
    /**
     * Throws NoClassDefFoundError when the name cannot be loaded; with array true, the loaded
     * class is returned as it is.
     */
    public static Class classForName(String name, boolean array) {
        try {
            Class c = Class.forName(name);
            if (!array) {
                c = c.getComponentType();
            }
            return c;
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
