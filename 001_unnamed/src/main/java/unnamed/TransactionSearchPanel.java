/*
 * Collects search criteria, a date range plus optional description, category and amount
 * conditions, and turns them into a query when Find is pressed. Each optional condition has a
 * check box, and only checked ones are put into the activeFilters slots that compositeFilter was
 * built on; the selected date range then wraps that composite in a DateRangeFilter stored as the
 * query. Observers learn of Find and Stop through FIND_REQUESTED and STOP_REQUESTED events and can
 * read the query with getQuery. The panel also observes search events to switch which of its two
 * buttons is enabled.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
	Panel supplying a user interface for searching transactions.
*/

public class TransactionSearchPanel extends JPanel implements ActionListener, ObserverRegistry, Observer {
    private ObservableValue notifier;
    
    private JComboBox dateRangeBox;
    private JComboBox descriptionBox;
    private CategoryComboBox expenseCategoryBox;
    private CategoryComboBox incomeCategoryBox;
    private ValueTextField amountField;
    
    private JButton findButton;
    private JButton stopButton;
    
    private JCheckBox descriptionCheckBox;
    private JCheckBox categoryCheckBox;
    private JCheckBox amountCheckBox;
    private JRadioButton expenseButton;
    private JRadioButton incomeButton;
    
    private JLabel descriptionLabel;
    private JLabel categoryLabel;
    private JLabel amountLabel;
    
    /**
     * The three filters are created once in the constructor and reconfigured on each Find instead
     * of being replaced.
     */
    private DescriptionFilter descriptionFilter;
    private CategoryFilter categoryFilter;
    private AmountFilter amountFilter;
    
    // filter slots: 0 description, 1 category, 2 amount
    private RowFilter[] activeFilters;
    /**
     * Built once over the activeFilters array, whose slots actionPerformed sets to a filter or to
     * null on each Find.
     */
    private CompositeCondition compositeFilter;
    
    /**
     * Replaced on every Find and null until the first one.
     */
    private PeriodRange query;

    

    private final JPanel createDescriptionPanel() {
        final JPanel panel = SwingUtils.createHorizontalPanel(null);
        
        descriptionCheckBox = new JCheckBox();
        descriptionCheckBox.addActionListener(this);
        panel.add(descriptionCheckBox);
        
        descriptionLabel = new JLabel("by Description:");
        descriptionLabel.setForeground(Color.blue);
        panel.add(descriptionLabel);
        
        panel.add(Box.createHorizontalStrut(6));
        
        final DescriptionModel descriptionModel = new DescriptionModel();
        descriptionBox = new JComboBox(descriptionModel);
        // Filled from a DescriptionModel and made editable so a free description can be typed.
        descriptionBox.setEditable(true);
        panel.add(descriptionBox);
        
        return panel;
    }
    
    private final JPanel createCategoryPanel() {
        final JPanel panel = SwingUtils.createHorizontalPanel(null);
        
        final ButtonGroup group = new ButtonGroup();
        
        expenseButton = new JRadioButton("Expense");
        expenseButton.addActionListener(this);
        incomeButton = new JRadioButton("Income");
        incomeButton.addActionListener(this);
        group.add(expenseButton);
        group.add(incomeButton);
        // Both radio buttons also report to actionPerformed, which refreshes which category box is
        // enabled.
        expenseButton.setSelected(true);
        
        categoryCheckBox = new JCheckBox();
        categoryCheckBox.addActionListener(this);
        panel.add(categoryCheckBox);
        
        categoryLabel = new JLabel("by Category:");
        categoryLabel.setForeground(Color.blue);
        panel.add(categoryLabel);
        
        panel.add(Box.createHorizontalStrut(6));
        
        panel.add(expenseButton);
        expenseCategoryBox = new CategoryComboBox();
        expenseCategoryBox.setKind(TransactionType.EXPENSE);
        panel.add(expenseCategoryBox);
        
        panel.add(Box.createHorizontalStrut(6));
        panel.add(incomeButton);
        incomeCategoryBox = new CategoryComboBox();
        incomeCategoryBox.setKind(TransactionType.INCOME);
        panel.add(incomeCategoryBox);
        
        return panel;
    }
    
    private final JPanel createAmountPanel() {
        final JPanel panel = SwingUtils.createHorizontalPanel(null);
        
        amountCheckBox = new JCheckBox();
        amountCheckBox.addActionListener(this);
        panel.add(amountCheckBox);
        
        amountLabel = new JLabel("by Amount:");
        amountLabel.setForeground(Color.blue);
        panel.add(amountLabel);
        
        panel.add(Box.createHorizontalStrut(6));
        
        amountField = new ValueTextField(5);
        panel.add(amountField);
        
        return panel;
    }
    

	public void addObserver(final Observer observer) {
		notifier.addObserver(observer);
	}

	public void removeObserver(final Observer observer) {
		notifier.deleteObserver(observer);
	}
    
    public PeriodRange getQuery() {
    	return query;
    }
    

    public void actionPerformed(final ActionEvent event) {
    	final Object source = event.getSource();
        
        if (source == findButton) {
            // Each entry in the date list is a LabeledValue whose first and second values become
            // the start and end of the query.
            final LabeledValue selectedDates = (LabeledValue)dateRangeBox.getSelectedItem();
            
            if (descriptionCheckBox.isSelected()) {
                // Reading the editor component picks up text the user typed but has not yet
                // committed to the combo box.
                final JTextField editor = (JTextField)descriptionBox.getEditor().getEditorComponent();
                final String expression = editor.getText();
                descriptionFilter.setText(expression);
                activeFilters[0] = descriptionFilter;
            }
            else
                activeFilters[0] = null;
                
            // Only the category box matching the chosen radio button supplies the category; the
            // same filter object serves both kinds.
            if (categoryCheckBox.isSelected()) {
                if (expenseButton.isSelected()) {
                    categoryFilter.setCategory((Category)expenseCategoryBox.getSelectedItem());
                    activeFilters[1] = categoryFilter;
                }
                else if (incomeButton.isSelected()) {
                    categoryFilter.setCategory((Category)incomeCategoryBox.getSelectedItem());
                    activeFilters[1] = categoryFilter;
                }
            }
            else
                activeFilters[1] = null;
            
            if (amountCheckBox.isSelected()) {
                amountFilter.setAmount(amountField.getValue());
                activeFilters[2] = amountFilter;
            }
            else
                activeFilters[2] = null;
            
            // A new DateRangeFilter is built on each Find from the composite and the chosen range,
            // and observers then read it through getQuery after the FIND_REQUESTED event.
            query = new DateRangeFilter(compositeFilter, selectedDates.getFirst(), selectedDates.getSecond());
            notifier.notifyEvent(EventType.forIndex(EventType.FIND_REQUESTED));
        }
        else if (source == stopButton) {
            notifier.notifyEvent(EventType.forIndex(EventType.STOP_REQUESTED));
        }
        else
            updateEnabledStates();
    }
    
    /**
     * Each input is enabled only while its check box is ticked; a category box also needs its
     * radio button selected, and since the two buttons share a group at most one category box is
     * enabled at a time.
     */
    private final void updateEnabledStates() {
        // synchronize enabled states
        final boolean descriptionCheckSelected = descriptionCheckBox.isSelected();
        descriptionBox.setEnabled(descriptionCheckSelected);
        descriptionLabel.setEnabled(descriptionCheckSelected);
        
        final boolean categoryCheckSelected = categoryCheckBox.isSelected();
        categoryLabel.setEnabled(categoryCheckSelected);
        expenseButton.setEnabled(categoryCheckSelected);
        incomeButton.setEnabled(categoryCheckSelected);
        expenseCategoryBox.setEnabled(categoryCheckSelected && expenseButton.isSelected());
        incomeCategoryBox.setEnabled(categoryCheckSelected && incomeButton.isSelected());
        
        final boolean amountCheckSelected = amountCheckBox.isSelected();
        amountField.setEnabled(amountCheckSelected);
        amountLabel.setEnabled(amountCheckSelected);
    }
    

    /**
     * Only SEARCH_STARTED and SEARCH_STOPPED are acted on, toggling Find and Stop so that just one
     * of them is enabled; any other value is ignored.
     */
    public void update(final Observable source, final Object value) {
        if (value instanceof EventType) {
        	final int type = ((EventType)value).getIndex();
            
            if (type == EventType.SEARCH_STARTED) {
                findButton.setEnabled(false);
                stopButton.setEnabled(true);
            }
            else if (type == EventType.SEARCH_STOPPED) {
                findButton.setEnabled(true);
                stopButton.setEnabled(false);
            }
        }
    }
    

	private final void createNotifier() {
		notifier = new ObservableValue(this);
	}
    
	
    public TransactionSearchPanel() {
		createNotifier();
        
        setLayout(new BorderLayout());
        
        // Filters start empty and receive real values on each Find; the null category is replaced
        // before categoryFilter is ever placed in a slot.
        descriptionFilter = new DescriptionFilter("");
        categoryFilter = new CategoryFilter(null);
        amountFilter = new AmountFilter(CheckConstants.nullValue);
        
        activeFilters = new RowFilter[3];
        compositeFilter = new CompositeCondition(activeFilters, 0);
        
        final JPanel optionPanel = SwingUtils.createGridPanel(0, 1, 6, 6, null);
        final JPanel datePanel = SwingUtils.createHorizontalPanel(null);
        
        // search date range
        final Budget[] budgets = Application.getInstance().getBudget().getAccountList().getAccounts();
        // The search ranges start from the earliest period among all budgets, beginning with
        // today; compareTo above zero means the budget's period is earlier, so it becomes the new
        // oldest.
        DateKey oldest = CheckConstants.today;
        
        for (final Budget budget : budgets) {
        	final DateKey budgetPeriod = ((PeriodCursor)budget).getPeriod();
        	if (oldest.compareTo(budgetPeriod) > 0)
        		oldest = budgetPeriod;
        }
        
        final PeriodComboModel dateRangeModel = new PeriodComboModel();
        dateRangeModel.populatePeriods(oldest);
        dateRangeBox = new JComboBox(dateRangeModel);
        // Index 0, the first period listed, is selected by default.
        dateRangeBox.setSelectedIndex(0);
        
        datePanel.add(new JLabel("Find transactions in the:"));
        datePanel.add(Box.createHorizontalStrut(6));
        datePanel.add(dateRangeBox);
        datePanel.add(Box.createHorizontalStrut(36));
        datePanel.add(createAmountPanel());
        
        optionPanel.add(datePanel);
        optionPanel.add(createDescriptionPanel());
        optionPanel.add(createCategoryPanel());
        
        add(optionPanel, BorderLayout.CENTER);
        
        final JPanel controlPanel = SwingUtils.createVerticalPanel(BorderFactory.createEmptyBorder(0, 12, 0, 0));
        
        findButton = new JButton("Find");
        stopButton = new JButton("Stop");
        SwingUtils.addButtons(controlPanel, new JButton[] {findButton, stopButton}, 6, this, false);
        controlPanel.add(Box.createVerticalGlue());
        
        add(controlPanel, BorderLayout.EAST);
        
        // Called last so the inputs start disabled, matching the check boxes, which start
        // unticked.
        updateEnabledStates();
    }

}
