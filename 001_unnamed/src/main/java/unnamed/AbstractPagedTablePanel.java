/*
 * A Swing panel that shows one window of rows in a JTable and lets the user move between pages.
 * The Overview button reloads the initial range. Any other action event, or a primary-button click
 * on the table, turns the selected row into a page and row for the subclass. Subclasses supply
 * loadRange, which fills the table for a first and last pair, and setSelection, which receives the
 * computed target. The constructor seeds the initial range from CheckConstants.today and builds
 * the button bar above the scrolling table. Static helpers write Amount values into labels and
 * colour them red when a percentage passes 100 or a difference is negative.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements a table which allows a large number of rows to be navigated
 * as a sequence of pages
 *
 */

public abstract class AbstractPagedTablePanel extends JPanel implements ActionListener, Observer, MouseListener, ListSelectionListener {

    public static final int OVERVIEW_MODE = 0;
    public static final int DETAIL_MODE = 1;

    /**
     * Filled once when the class loads, from CheckConstants.dateSymbols.
     */
    public static final String[] MONTH_NAMES = CheckConstants.dateSymbols.getMonths();

    /**
     * Shared by every panel. The label helpers reset a label to this colour when its value is in
     * range, so changing it affects all later calls.
     */
    public static Color normalColor;

    public String[] columnNames;
    public Class[] columnClasses;

    public String[] headerLabels;
    public Class[] valueClasses;

    public JButton overviewButton;

    public Selection dataSource;
    public Selection secondaryDataSource;

    public RowTableModel tableModel;
    public JTable table;

    /**
     * All three lists are created empty by the constructor, so they are not null after
     * construction unless reassigned.
     */
    public List pendingItems;
    public List listItems;
    public List historyItems;

    /**
     * Holds the year (initialFirst) and month (initialLast) of CheckConstants.today, set once by
     * loadPreferences; the Overview button and showOverview reload the table from these values.
     */
    public int initialFirst;
    public int initialLast;
    /**
     * When this equals currentFirst, navigateToSelection uses the simple row formula even for rows
     * on the current page.
     */
    public int lastPage;
    /**
     * Shifts the selected table row when targetRow is computed; it enters both branches of
     * navigateToSelection.
     */
    public int pageOffset;

    /**
     * The pair last handed to loadRange by the overview paths; navigation treats currentFirst as
     * the current page.
     */
    public int currentFirst;
    public int currentLast;

    /**
     * Table row dividing the view: rows above it map to page currentFirst - 1, rows below it to
     * currentFirst, and selecting the anchor itself does nothing.
     */
    public int anchorRow;

    /**
     * Any nonzero value makes navigateToSelection return at once, so clicks and actions change
     * nothing while it is set.
     */
    public int navigationLocked;

    //set when a table row is selected
    public int targetPage;
    /**
     * Together with targetPage, keeps the last navigation request after setSelection returns.
     */
    public int targetRow;

    public JPanel buttonPanel;
    public JPanel topPanel;

    /**
     * Subclasses fill the table for the given first and last values; the overview paths pass the
     * year and month pair from loadPreferences.
     */
    public abstract void loadRange(int a, int b);
    /**
     * Receives the page and row computed by navigateToSelection.
     */
    public abstract void setSelection(int page, int row);

    /**
     * Overview restores the initial range and reloads it; an action event from any other source
     * tries to navigate to the selected row.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == overviewButton) {
            currentFirst = initialFirst;
            currentLast = initialLast;
            loadRange(currentFirst, currentLast);
        } else {
            navigateToSelection();
        }
    }

    /**
     * Refreshing always returns to the overview range and discards any navigation.
     */
    public void refresh() {
        showOverview();
    }

    /**
     * Resets to the initial range; subclasses that override refresh call this for the overview.
     */
    public void showOverview() {
        currentFirst = initialFirst;
        currentLast = initialLast;
        loadRange(currentFirst, currentLast);
    }

    /**
     * Maps the selected table row to a page and row and hands them to setSelection. Example with
     * anchorRow 5, pageOffset 3, currentFirst 7 and lastPage 9: row 2 lies above the anchor, so
     * targetPage is 6 and targetRow is 2 + 3 - 1 = 4. Row 15 lies below the anchor, so targetPage
     * is 7; as 7 is not lastPage and anchorRow is positive, targetRow is (15 - 9) - 2 = 4. Had
     * lastPage been 7, row 15 would give 15 + 3 - 1 = 17.
     */
    public void navigateToSelection() {
        if(navigationLocked != 0) {
            return;
        }
        int selectionIndex = table.getSelectedRow();
        // getSelectedRow gives -1 when nothing is selected; row 0 is ignored as well.
        if (selectionIndex <= 0) {
            return;
        }
        if (selectionIndex == anchorRow) {
            //no navigation to perform
            return;
        }
        if (selectionIndex < anchorRow) {
            targetPage = currentFirst - 1;
        } else {
            targetPage = currentFirst;
        }
        // Rows on the previous page, and every row when currentFirst is lastPage, take the plain
        // formula; otherwise 12 - pageOffset is subtracted, then one more, plus one extra when
        // anchorRow is positive.
        if ((targetPage != currentFirst) || (lastPage == currentFirst)) {
            targetRow = (selectionIndex + pageOffset) - 1;
        } else {
            int offset = 0;
            if (anchorRow > 0) {
                offset = 1;
            }
            targetRow = (selectionIndex - (12 - pageOffset)) - (offset + 1);
        }
        this.setSelection(targetPage, targetRow);
    }

    /**
     * Only clicks that include the primary button trigger navigation.
     */
    public void mouseClicked(MouseEvent ev) {
        if((ev.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            navigateToSelection();
        }
    }

    /**
     * These callbacks exist only to satisfy MouseListener and do nothing.
     */
    public void mouseEntered(MouseEvent ev) {
    }

    public void mouseExited(MouseEvent ev) {
    }

    public void mousePressed(MouseEvent ev) {
    }

    public void mouseReleased(MouseEvent ev) {
    }

    /**
     * The Observer and selection callbacks are empty, so moving the selection with the keyboard
     * does not navigate until a click or an action event arrives.
     */
    public void update(Observable obs, Object arg) {
    }

    public void valueChanged(ListSelectionEvent ev) {
    }

    /**
     * Shows value as a whole percentage of total, truncated toward zero: 1 of 3 gives 33%, and 250
     * of 200 gives 125% in red. A total equal to CheckConstants.nullValue shows --%, and a value
     * equal to it shows 0%; in both cases the colour is left unchanged.
     */
    public static void setPercentLabel(JLabel label, Amount total, Amount value) {
        if (total.equals(CheckConstants.nullValue)) {
            label.setText("--%");
        } else {
            if (value.equals(CheckConstants.nullValue)) {
                label.setText("0%");
            } else {
                int pc = (int) ((value.toDouble() / total.toDouble()) * 100.0);
                if (pc > 100) {
                    label.setForeground(Color.red);
                } else {
                    label.setForeground(AbstractPagedTablePanel.normalColor);
                }
                label.setText(String.valueOf(pc) + '%');
            }
        }
    }

    /**
     * Shows minuend minus subtrahend in the parenthesised currency format. 50 minus 80 gives -30
     * and turns the label red; 80 minus 50 gives 30 and uses normalColor.
     */
    public static void setDifferenceLabel(JLabel label, Amount minuend, Amount subtrahend) {
        Amount value = minuend.subtract2(subtrahend);
        if (value.toBigDecimal().signum() < 0) {
            label.setForeground(Color.red);
        } else {
            label.setForeground(AbstractPagedTablePanel.normalColor);
        }
        label.setText(CurrencyFormats.parenFormat.format(value));
    }

    /**
     * Same formatting as setDifferenceLabel, but the colour is left unchanged.
     */
    public static void setAmountLabel(JLabel label, Amount value) {
        label.setText(CurrencyFormats.parenFormat.format(value));
    }

    /**
     * Cache for the renderer's class key; filled by the first constructor call and shared by all
     * panels.
     */
    public static Class arrayClass;
    /**
     * With returnArrayClass false the component type is returned, so Amount[] yields Amount; for a
     * non-array name this gives null. A missing class becomes NoClassDefFoundError.
     */
    public static Class loadClass(String name, boolean returnArrayClass) {
        try {
            Class result = Class.forName(name);
            if (!returnArrayClass) {
                result = result.getComponentType();
            }
            return result;
        } catch (ClassNotFoundException e) {
            // The ClassNotFoundException message is carried into the error, which is unchecked and
            // so needs no throws clause.
            String message = e.getMessage();
            throw new NoClassDefFoundError(message);
        }
    }

    /**
     * Takes the year into initialFirst and the month into initialLast from CheckConstants.today.
     * Being private and final, this step of construction cannot be overridden.
     */
    private final void loadPreferences() {
        initialFirst = CheckConstants.today.getYear();
        initialLast = CheckConstants.today.getMonth();
    }

    /**
     * Runs loadPreferences first so that the overview range is set, then lays out the button bar,
     * a 10-pixel strut and the scrolling table from top to bottom. It never calls loadRange, so
     * the table stays empty until refresh, showOverview or an action loads a range.
     */
    public AbstractPagedTablePanel(Selection _dataSource, Selection _secondaryDataSource) {
        super();
        loadPreferences();

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        dataSource = _dataSource;
        secondaryDataSource = _secondaryDataSource;

        this.listItems = new ArrayList();
        this.historyItems = new ArrayList();

        // Starts with no rows and no columns.
        tableModel = new RowTableModel(Collections.EMPTY_LIST, new String[0], new Class[0], new boolean[0]);

        topPanel = SwingUtils.createVerticalPanel(null);

        buttonPanel = SwingUtils.createHorizontalPanel(null);

        overviewButton = new JButton("Overview");
        JButton[] buttons = new JButton[] {overviewButton};
        SwingUtils.addButtons(buttonPanel, buttons, 5, this, true);
        // A zero X alignment keeps the button bar left-aligned with the scroll pane in the
        // vertical BoxLayout.
        buttonPanel.setAlignmentX(0.0F);
        topPanel.add(buttonPanel);

        this.add(topPanel);
        this.add(Box.createVerticalStrut(10));

        this.pendingItems = new ArrayList();

        table = new JTable(tableModel);
        table.setShowVerticalLines(false);
        // The panel listens for both clicks and selection changes, but only clicks lead to
        // navigation.
        table.addMouseListener(this);
        table.getSelectionModel().addListSelectionListener(this);
        // Single selection guarantees that getSelectedRow names the one row navigation should use.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(new Dimension(375, 400));
        // The renderer is registered for the type resolved from Amount[] with returnArrayClass
        // false, i.e. Amount itself. The lookup runs on the first construction and is cached in
        // arrayClass.
        table.setDefaultRenderer(AbstractPagedTablePanel.arrayClass != null ? AbstractPagedTablePanel.arrayClass : (AbstractPagedTablePanel.arrayClass = AbstractPagedTablePanel.loadClass(Amount[].class.getName(), false)), MoneyCellRenderer.getInstance());

        // Added last, so it sits below the top panel and the strut.
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setAlignmentX(0.0F);
        this.add(scrollPane);
    }

}
