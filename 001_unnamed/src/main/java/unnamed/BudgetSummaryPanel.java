/*
 * Budget summary panel with two views that share the inherited row lists, table model and chart
 * sources. loadRange fills a five-column table with one row per month of income and expense budget
 * and actual amounts, with year header rows. setSelection fills a three-column table for a single
 * month, listing each selected entry under an Income or an Expense header. Both views set the
 * income, expense and net labels. monthlyView records which view ran last, so reload can rebuild
 * it, as the edit button does after the budget dialog.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BudgetSummaryPanel
  extends AbstractPagedTablePanel
{
  
  /**
   * Supplies the selected ledger entries and the interval start; it is taken from the
   * application's budget in the constructor.
   */
  private EntryContainer   budgetModel;

  private JButton editBudgetButton;
  
  private JPanel mainPanel;
  
  private JLabel[] rowLabels;
  
  private JLabel[] budgetLabels;
  
  private JLabel[] actualLabels;

  private JLabel totalsLabel;
  
  private JPanel labelPanel;
  
  private JPanel budgetPanel;
  
  private JPanel actualPanel;
  
  private JPanel totalPanel;
  
  /**
   * True after loadRange and false after setSelection; reload uses it to choose which view to
   * rebuild.
   */
  private boolean monthlyView;

  
  /**
   * Both inherited lists are cleared first. pendingItems becomes the table rows, including year
   * headers, and listItems becomes the chart rows, which have no headers.
   */
  public void loadRange(int endYear, int endMonth)
  {
    monthlyView = true;
    pendingItems.clear();
    listItems.clear();
    DateKey date = budgetModel.getInterval();
    // The inherited paging fields hold the interval's start. getYear() is used as the year here and
    // for each step below.
    lastPage = date.getYear();  // start year
    pageOffset = date.getMonth();  // start month
    // Rebuilds the key as the first day of the start month, so the monthly steps below start from
    // day one.
    date = new SimpleDate(lastPage, pageOffset, 1);
    Amount budgetPos1Total = CheckConstants.nullValue;
    Amount actualPos1Total = CheckConstants.nullValue;
    Amount budgetPos2Total = CheckConstants.nullValue;
    Amount actualPos2Total = CheckConstants.nullValue;
    Amount budgetTotal = CheckConstants.nullValue;
    Amount actualTotal = CheckConstants.nullValue;
    int currentYear = lastPage;
    int currentMonth = pageOffset;
    int year;
    int month;
    // add the initial group header
    pendingItems.add(new Object[] { String.valueOf(lastPage), null, null, null, null });
    
    do
    {
      // The date is advanced before the row is built, so each row describes the month before date.
      // The computeCumulative methods look one month back from date, and the label uses
      // currentMonth, which still holds the previous month.
      date = DateUtils.addMonths(date, 1);
      year = date.getYear();
      month = date.getMonth();
      Amount budgetPos1 = computeCumulativeBudget(date, false);
      Amount actualPos1 = computeCumulativeActual(date, false);
      Amount budgetPos2 = computeCumulativeBudget(date, true);
      Amount actualPos2 = computeCumulativeActual(date, true);
      Object[] data = new Object[] {
        new StringBuffer("  ").append(MONTH_NAMES[currentMonth]).toString(),
        budgetPos1,
        actualPos1,
        budgetPos2,
        actualPos2
      };
      budgetTotal = budgetTotal.multiply(budgetPos1).multiply(actualPos1);
      actualTotal = actualTotal.multiply(budgetPos2).multiply(actualPos2);
      pendingItems.add(data);
      listItems.add(data);
      budgetPos1Total = budgetPos1Total.add2(budgetPos1);
      actualPos1Total = actualPos1Total.add2(actualPos1);
      budgetPos2Total = budgetPos2Total.add2(budgetPos2);
      actualPos2Total = actualPos2Total.add2(actualPos2);

      // The date reaches January on the row labelled December, so a year header follows that
      // December row when more rows follow. anchorRow ends up at the last header added.
      if (year != currentYear && (year < endYear || year == endYear && month <= endMonth))  // new year
      {
        anchorRow = pendingItems.size();  // index of the new year's header row
        currentYear = year;
        pendingItems.add(new Object[] { String.valueOf(year), null, null, null, null });
      }

      currentMonth = month;
    }
    while (year < endYear || year == endYear && month <= endMonth);
                
    // pad the chart data to at least six months
    while (listItems.size() < 6)
    {
      date = DateUtils.addMonths(date, 1);
      Object[] data = new Object[] {
        new StringBuffer("  ").append(MONTH_NAMES[currentMonth]).toString(),
        CheckConstants.nullValue,
        CheckConstants.nullValue,
        CheckConstants.nullValue,
        CheckConstants.nullValue
      };
      listItems.add(data);
      currentMonth = date.getMonth();
    }

    tableModel.setRows(pendingItems, columnNames, columnClasses, null);
    dataSource.setSeries(
      2,
      listItems,
      actualPos2Total,
      actualTotal.multiply(budgetTotal),
      new String[] {
        "Overview",
        "Budget (+)",
        "Actual (+)",
        "Budget (-)",
        "Actual (-)"
      });
    // Index 1 is the Income (+) row and index 2 the Expense (-) row of the summary grid; index 3,
    // Net, is derived from the two.
    setAmountLabel(budgetLabels[1], budgetPos1Total);
    setAmountLabel(actualLabels[1], actualPos1Total);
    setAmountLabel(budgetLabels[2], budgetPos2Total);
    setAmountLabel(actualLabels[2], actualPos2Total);
    setDifferenceLabel(budgetLabels[3], budgetPos1Total, budgetPos2Total);
    setDifferenceLabel(actualLabels[3], actualPos1Total, actualPos2Total);
    totalsLabel.setText("Budget Totals to Date");
    navigationLocked = 0;
  }
  
  /**
   * Month view: year and month are passed unchanged to each entry's getValue and to the month-name
   * and day-count lookups.
   */
  public void setSelection(int year, int month)
  {
    monthlyView = false;
    pendingItems.clear();
    listItems.clear();
    historyItems.clear();
    // The Income header goes in first, and entries whose group is not EXPENSE follow it directly.
    // EXPENSE entries wait in historyItems until the Expense header is appended after the loop.
    pendingItems.add(new Object[] { "Income", null, null });
    Amount budgetTotal = CheckConstants.nullValue;
    Amount budgetIncomeTotal = CheckConstants.nullValue;
    Amount actualTotal = CheckConstants.nullValue;
    Amount actualIncomeTotal = CheckConstants.nullValue;
    Amount zero = CheckConstants.nullValue;
    LedgerEntry entry;
    TransactionRegister register;
    Amount budgetEntry;
    Amount actualEntry;
    Object[] data;
    // Each selected entry is cast both to LedgerEntry and to TransactionRegister, so every entry
    // must implement both.
    Iterator iter = Arrays.asList(budgetModel.getSelectedEntries()).iterator();
    
    while (iter.hasNext())
    {
      entry = (LedgerEntry)iter.next();
      register = (TransactionRegister)entry;
      budgetEntry = computeEntryAmount(entry, year, month);
      actualEntry = register.getValue(year, month);
      
      // Entries whose budgeted and actual amounts both equal nullValue get no row and add nothing
      // to the totals.
      if (!budgetEntry.equals(CheckConstants.nullValue) ||
          !actualEntry.equals(CheckConstants.nullValue))
      { 
        data = new Object[] {
          new StringBuffer("  ").append(entry.getName()).toString(),
          budgetEntry,
          actualEntry
        };
        
        // EXPENSE entries are summed into actualIncomeTotal and budgetIncomeTotal, which feed the
        // Expense (-) labels. All other groups go to budgetTotal and actualTotal, which feed the
        // Income (+) labels.
        if (entry.getGroup() == TransactionType.EXPENSE)
        {
          actualIncomeTotal = actualIncomeTotal.add2(actualEntry);
          budgetIncomeTotal = budgetIncomeTotal.add2(budgetEntry);
          historyItems.add(data);
        } 
        else // income
        {
          actualTotal = actualTotal.add2(actualEntry);
          budgetTotal = budgetTotal.add2(budgetEntry);
          pendingItems.add(data);
          listItems.add(data);
        }
      }
    }

    pendingItems.add(new Object[] { "Expense", null, null });
    pendingItems.addAll(historyItems);
    tableModel.setRows(pendingItems, headerLabels, valueClasses, null);
    
    // With no income rows, the primary chart shows the expense rows instead and the secondary
    // chart is left as it was.
    if (listItems.size() > 0)
    {
      dataSource.setSeries(0, listItems, actualTotal, zero, new String[] { "Actual Income" });
      secondaryDataSource.setSeries(0, historyItems, actualIncomeTotal, zero, new String[] { "Actual Expense" });
    }
    else
      dataSource.setSeries(0, historyItems, actualIncomeTotal, zero, new String[] { "Actual Expense" });
    
    setAmountLabel(budgetLabels[1], budgetTotal);
    setAmountLabel(actualLabels[1], actualTotal);
    setAmountLabel(budgetLabels[2], budgetIncomeTotal);
    setAmountLabel(actualLabels[2], actualIncomeTotal);
    setDifferenceLabel(budgetLabels[3], budgetTotal, budgetIncomeTotal);
    setDifferenceLabel(actualLabels[3], actualTotal, actualIncomeTotal);
    totalsLabel.setText(
      new StringBuffer().append(MONTH_NAMES[month]).append(", ").append(year).toString());
    navigationLocked = 1;
  }

  /**
   * Converts an entry's amount to its value for one month. Monthly, quarterly, semiannual and
   * annual amounts, and any frequency not listed, are returned unchanged. Weekly amounts are
   * scaled by the days in the month over seven, and daily amounts by the days in the month.
   * Example: 70.00 weekly in a 30-day month gives 70 × 30 / 7 = 300.00.
   */
  private final Amount computeEntryAmount(LedgerEntry entry, int year, int month)
  {
    Frequency period = entry.getDate();
    Amount money = entry.getAmount();
    
    if (period == Frequency.monthly 
        || period == Frequency.quarterly
        || period == Frequency.semiannually
        || period == Frequency.annually)
      return money;
    
    int days = DateUtils.daysInMonth(year, month);
  
    if (period == Frequency.weekly)
      return MoneyParser.fromDollars((money.toDouble() * days) / 7.);
    else if (period == Frequency.daily)
      return MoneyParser.fromDollars(money.toDouble() * days);
      
    return money;
  }

  /**
   * Budget for one month. For each selected entry in the chosen group (EXPENSE when expense is
   * true, INCOME when false; other groups are skipped), adds the amount times
   * DateUtils.countPeriods over the one-month window ending at key. The sum is kept in double and
   * converted once at the end.
   */
  private final Amount computeCumulativeBudget(DateKey key, boolean expense)
  {
    // include the month preceeding the first
    DateKey lastToKey = DateUtils.addMonths(key, -1);
    double total = 0.;
    LedgerEntry entry;
    TransactionType type;

    for (Iterator iter = Arrays.asList(budgetModel.getSelectedEntries()).iterator(); iter.hasNext();)
    {
      entry = (LedgerEntry)iter.next();
      type = entry.getGroup();

      if ((type == TransactionType.EXPENSE) && expense ||
          (type == TransactionType.INCOME) && !expense)
      {
        total += entry.getAmount().toDouble() *
          DateUtils.countPeriods(lastToKey, key, entry.getDate());
      }
    }

    return MoneyParser.fromDollars(total);
  }

  /**
   * Actual for one month: sums each matching entry's register value for the month before key,
   * selecting groups the same way as computeCumulativeBudget.
   */
  private final Amount computeCumulativeActual(DateKey key, boolean expense)
  {
    // include the month preceeding the first
    DateKey lastToKey = DateUtils.addMonths(key, -1);
    int year = lastToKey.getYear();
    int month = lastToKey.getMonth();
    Amount total = CheckConstants.nullValue;
    LedgerEntry entry;
    TransactionType type;

    for (Iterator iter = Arrays.asList(budgetModel.getSelectedEntries()).iterator(); iter.hasNext();)
    {
      entry = (LedgerEntry)iter.next();
      type = entry.getGroup();

      if ((type == TransactionType.EXPENSE) && expense ||
          (type == TransactionType.INCOME) && !expense)
      {
        total = total.add2(((TransactionRegister)entry).getValue(year, month));
      }
    }

    return total;
  }

  /**
   * After the budget dialog's open call returns, the current view is rebuilt so the summary
   * reflects any edits.
   */
  public void actionPerformed(ActionEvent evt)
  {
    if (evt.getSource() == editBudgetButton)
    {
      BudgetEditDialog.open(getRootPane());
      reload();
    }
    else
      super.actionPerformed(evt);
    
  }
  
  /**
   * In the month view, the inherited targetPage and targetRow are passed as the year and month.
   */
  public void reload()
  {
    if (monthlyView)
      refresh();
    else
      setSelection(targetPage, targetRow);
  }

  /**
   * Builds the four-row summary grid: index 0 holds the column headers, followed by income,
   * expense and net, matching the indices used by loadRange and setSelection. Setting monthlyView
   * means a reload before any view is shown takes the range branch.
   */
  private final void loadPreferences()
  {
    rowLabels = new JLabel[] {
      new JLabel(),
      new JLabel("Income (+):"),
      new JLabel("Expense (-):"),
      new JLabel("Net:")
    };
    budgetLabels = new JLabel[] {
      new JLabel("Budgeted"),
      new JLabel(),
      new JLabel(),
      new JLabel()
    };
    actualLabels = new JLabel[] {
      new JLabel("Actual"),
      new JLabel(),
      new JLabel(),
      new JLabel()
    };
    totalsLabel = new JLabel();
    monthlyView = true;
  }

  public BudgetSummaryPanel(Selection itemSelector, Selection historySelector)
  {
    super(itemSelector, historySelector);
    loadPreferences();

    budgetModel = Application.getInstance().getBudget().getEntryContainer();

    // Month-view column set. Every row that setSelection builds has these three cells, and its
    // header rows carry nulls for the amount cells.
    valueClasses = new Class[] { Object.class, Amount.class, Amount.class };
    headerLabels = new String[] { "Category", "Budgeted", "Actual" };

    columnNames = new String[] {
      "Month",
      "Budget (+)",
      "Actual (+)",
      "Budget (-)",
      "Acutal (-)"
    };
    columnClasses = new Class[] { Object.class, Amount.class, Amount.class, Amount.class, Amount.class };
    editBudgetButton = new JButton("Edit Budget...");
    editBudgetButton.addActionListener(this);
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(editBudgetButton);
    mainPanel = SwingUtils.createVerticalPanel(null);
    mainPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
    
    // create and add a centered area
    JPanel centerPanel = SwingUtils.createHorizontalPanel(null);
    centerPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
    labelPanel = SwingUtils.createGridPanel(0, 1, 0, 5, null);
    budgetPanel = SwingUtils.createGridPanel(0, 1, 0, 5, null);
    actualPanel = SwingUtils.createGridPanel(0, 1, 0, 5, null);
    totalPanel = SwingUtils.createGridPanel(0, 1, 0, 5, null);
    
    // loadPreferences must already have run, since all three label arrays are read here.
    for (int i = 0; i < 4; ++i)
    { 
      labelPanel.add(rowLabels[i]);
      budgetPanel.add(budgetLabels[i]);
      actualPanel.add(actualLabels[i]);
    }
    
    centerPanel.add(labelPanel);
    centerPanel.add(Box.createHorizontalStrut(5));
    centerPanel.add(budgetPanel);
    centerPanel.add(Box.createHorizontalStrut(5));
    centerPanel.add(actualPanel);
    centerPanel.add(Box.createHorizontalStrut(5));
    centerPanel.add(totalPanel);
    totalsLabel.setForeground(Color.black);
    totalsLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
    mainPanel.add(totalsLabel);
    mainPanel.add(Box.createVerticalStrut(10));
    mainPanel.add(centerPanel);
    topPanel.add(Box.createVerticalStrut(5));
    topPanel.add(mainPanel);
   
    normalColor = rowLabels[0].getForeground();
  }
}
