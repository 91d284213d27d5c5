/*
 * Lets the user choose which transactions of an Institution to show: the first choice returns all
 * items, the second builds a one-month statement range from month, day and year boxes, and the
 * remaining choices are listed periods from a PeriodComboModel. setSource must be called before
 * getTransactions, because source starts out null and is read there. The source is also treated as
 * a PeriodCursor: its period seeds the listed periods and the year range, and its period count is
 * read and written through the day box. Every item event from the combo boxes ends in an
 * OPTIONS_CHANGED notification to observers.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
	<p>Panel allowing user customization of the transaction view.</p>
    <p/>
    <p>The options let the user view uncleared transactions, a monthly statement or a listed period.</p>
*/

public class SearchOptionsPanel extends JPanel implements ObserverRegistry, ItemListener {
    private PeriodComboModel filterModel;
    
    private JComboBox sourceBox;
    private JPanel dateOptionsPanel;
    private JComboBox monthBox;
    
    private DayListModel intervalModel;
    private JComboBox intervalBox;
    
    private RangeComboModel yearModel;
    private JComboBox yearBox;
    
    private ObservableValue notifier;
    
    private Institution source;
    
    

    public void setSource(final Institution source) {
        // Passing the same source again does nothing, so the choices the user already made are
        // kept.
        if (source != this.source) {
            this.source = source;
            final PeriodCursor monthlySource = (PeriodCursor)source;
            
        	final DateKey sourcePeriod = monthlySource.getPeriod();
        	filterModel.populatePeriods(sourcePeriod);
            
            // An out-of-range selection falls back to index 2, the first listed period, or to the
            // last item when fewer exist; for example, with no periods listed maxIndex is 1 and
            // Monthly Statements is chosen.
            final int selectedIndex = sourceBox.getSelectedIndex();
            final int maxIndex = sourceBox.getItemCount() - 1;
            if (selectedIndex < 0 || selectedIndex > maxIndex)
                sourceBox.setSelectedIndex(Math.min(2, maxIndex));
            else
                sourceBox.setSelectedIndex(selectedIndex);
                
            yearModel.setStart(sourcePeriod);
            
            final int sourcePeriodCount = monthlySource.getPeriodCount();
            // The source's period count selects the same position in the day box when the box has
            // that many rows; otherwise the box is cleared with index -1.
            if (sourcePeriodCount < intervalModel.getSize())
                intervalBox.setSelectedIndex(sourcePeriodCount);
            else
                intervalBox.setSelectedIndex(-1);
        }
    }
    
    /**
        Returns an array of Transaction references matching the current search options.
    */
    public Transaction[] getTransactions() {
        // Index 0 is Uncleared Transactions and index 1 is Monthly Statements; higher indices hold
        // LabeledValue ranges from the period model.
        final int index = sourceBox.getSelectedIndex();
        
        if (index == 0)
            return source.getAllItems();
        else {
            final LabeledValue range;
            
            if (index == 1)
                range = buildStatementRange();
            else
                range = (LabeledValue)sourceBox.getSelectedItem();
            
            // A null range, such as an incomplete statement selection, yields the shared empty
            // array.
            if (range != null)
                return source.getItemsInRange(range.getFirst(), range.getSecond());
        }
        return Transaction.NO_TRANSACTIONS;
    }
    
    /**
    	Returns a new date range object, or null if the statement options are incomplete.
    */                    
    private final LabeledValue buildStatementRange() {
        // With no year selected the range cannot be built and null is returned.
        if (yearBox.getSelectedIndex() >= 0) {
            final int year= Integer.valueOf(yearBox.getSelectedItem().toString()).intValue();
            // The month index is used directly (0-based); the day list starts at day 1, so the day
            // is its selected position plus one.
            final int month = monthBox.getSelectedIndex();
            final int day = intervalBox.getSelectedIndex();
            if (month >= 0 && day >= 0) {
                // For month index 2 and day index 14 the start is day 15 of month index 2, and the
                // end from addMonths is day 15 of month index 3.
                final DateKey start = new SimpleDate(year, month, day + 1);
                // the statement runs up to the same day one month after its start; the end is exclusive.
                final DateKey end= DateUtils.addMonths(start, 1);
                return new LabeledValue("statement", start, end);
            }
        }
        
        return null;
    }

	public void addObserver(final Observer observer) {
		notifier.addObserver(observer);
	}

	public void removeObserver(final Observer observer) {
		notifier.deleteObserver(observer);
	}
    
    public void itemStateChanged(final ItemEvent event) {
        final Object source= event.getSource();
        
        if (source == sourceBox) {
            final int index = sourceBox.getSelectedIndex();
            // The statement boxes are shown only while Monthly Statements is chosen.
            final boolean showDateOptions = (index == 1);
            dateOptionsPanel.setVisible(showDateOptions);
        }
        else if (source == monthBox) {
            final int month = monthBox.getSelectedIndex();
            if (month >= 0)
                intervalModel.setMonth(month);
        }
        else if (source == intervalBox) {
            final int count = intervalBox.getSelectedIndex();
            // The selected position in the day box is written back to the source as its period
            // count.
            if (count >= 0)
                ((PeriodCursor)this.source).setPeriodCount(count);
        }
        
        // Swing sends an item event for both the deselected and the selected item, so one change
        // in a box usually produces two notifications.
        notifyChanged();
    }
    
    private final void notifyChanged() {
    	final EventType type = EventType.forIndex(EventType.OPTIONS_CHANGED);
        notifier.notifyEvent(type);
    }
    
    private final void createNotifier() {
		notifier = new ObservableValue(this);
    }
    
    public SearchOptionsPanel() {
    	createNotifier();
        
    	final BoxLayout panelLayout = new BoxLayout(this, BoxLayout.X_AXIS);
    	setLayout(panelLayout);
    	
        final JLabel sourceLabel= new JLabel("View:");
        add(sourceLabel);
        add(Box.createHorizontalStrut(6));
        
        // two fixed choices precede the listed periods
        filterModel = new PeriodComboModel() {
            private String[] labels;
            
            {
                initLabels();
            }
            
            public int getSize() {
                return super.getSize() + labels.length;
            }
            
            public Object getElementAt(final int index) {
                if (index < labels.length)
                    return labels[index];
                
                return super.getElementAt(index - labels.length);
            }
            
            private final void initLabels() {
                labels = new String[] {"Uncleared Transactions", "Monthly Statements"};
            }
        };
        
        sourceBox = new JComboBox(filterModel);
        sourceBox.addItemListener(this);
        add(sourceBox);
        
        add(Box.createHorizontalStrut(6));
        
        dateOptionsPanel = SwingUtils.createHorizontalPanel(null);
        final JLabel periodLabel = new JLabel("Starting on");
        dateOptionsPanel.add(periodLabel);
        dateOptionsPanel.add(Box.createHorizontalStrut(6));
        
        final String[] months = CheckConstants.dateSymbols.getShortMonths();
        monthBox = new JComboBox(months);
        // The current month is selected before the listener is attached, so this initial choice
        // sends no notification.
        monthBox.setSelectedIndex(CheckConstants.today.getMonth());
        monthBox.addItemListener(this);
        dateOptionsPanel.add(monthBox);
        
        dateOptionsPanel.add(Box.createHorizontalStrut(3));
        
        intervalModel = new DayListModel();
        intervalBox = new JComboBox(intervalModel);
        
        intervalBox.addItemListener(this);
        dateOptionsPanel.add(intervalBox);
        dateOptionsPanel.add(Box.createHorizontalStrut(3));

        yearModel = new RangeComboModel();
        yearBox = new JComboBox(yearModel);
        // The last year in the range is selected by default, again before the listener is added.
        yearBox.setSelectedIndex(yearModel.getSize() - 1);
        yearBox.addItemListener(this);
        dateOptionsPanel.add(yearBox);
        dateOptionsPanel.add(Box.createHorizontalStrut(3));
        
        add(dateOptionsPanel);
        
        // Stays hidden until Monthly Statements is chosen in itemStateChanged.
        dateOptionsPanel.setVisible(false);
        
    }

}
