/*
 * A Swing combo-box model that lists reporting periods as LabeledValue entries, each a label with
 * a start date and an end date. The two rolling periods and the current-year entry are built once,
 * at class load, from CheckConstants.today. populatePeriods rebuilds the list with those three
 * entries first, then one entry per earlier full year, reusing entries from a static cache shared
 * by all instances. Each change to the list or to the selection fires a contents-changed event.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

//----------------------------------------------------------------------------

public class PeriodComboModel
    extends AbstractListModel
    implements ComboBoxModel
{
    //------------------------------------------------------------------------
    // constants
    //------------------------------------------------------------------------

    private static final LabeledValue[] NO_PERIODS = new LabeledValue[0];

    //------------------------------------------------------------------------
    // static members
    //------------------------------------------------------------------------

    private static int currentYear = CheckConstants.today.getYear();
    /**
     * Computed once at class load from CheckConstants.today, one month after the first of today's
     * month. It does not move while the application keeps running.
     */
    private static DateKey currentMonth =
        DateUtils.addMonths(new SimpleDate(currentYear, CheckConstants.today.getMonth(), 1), 1);

    /**
     * Starts four months before currentMonth. For example, if today is in May, currentMonth is 1
     * June and the start is 1 February, so the range runs from February to the end of May.
     */
    private static LabeledValue last3Months = new LabeledValue(
        "Last 3 months",
        DateUtils.addMonths(currentMonth, -4),
        currentMonth);
    /**
     * Has the same end and starts seven months back: for example, 1 November of the previous year
     * when today is in May.
     */
    private static LabeledValue last6Months = new LabeledValue(
        "Last 6 months",
        DateUtils.addMonths(currentMonth, -7),
        currentMonth);
    /**
     * Labelled with the year number and running from 1 January to currentMonth. When today is in
     * December, currentMonth falls in the next year.
     */
    private static LabeledValue thisYear = new LabeledValue(
        Integer.toString(currentYear),
        new SimpleDate(currentYear, 0, 1),
        currentMonth);

    /**
     * Cache of full-year entries keyed by the year string, shared by every model and never
     * cleared, so each year's entry is created only once.
     */
    private static Map periodCache = new HashMap();

    //------------------------------------------------------------------------
    // members
    //------------------------------------------------------------------------

    public Object selectedItem;
    /**
     * Holds the three fixed periods first, then earlier years, newest first.
     */
    private ArrayList periods;

    //------------------------------------------------------------------------
    // ListModel methods
    //------------------------------------------------------------------------

    public int getSize()
    {
        return periods.size();
    }

    public Object getElementAt(int i)
    {
        return periods.get(i);
    }

    //------------------------------------------------------------------------
    // ComboBoxModel methods
    //------------------------------------------------------------------------

    public void setSelectedItem(Object item)
    {
        selectedItem = item;
        // The range -1, -1 marks the change as not tied to particular rows.
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem()
    {
        return selectedItem;
    }

    //------------------------------------------------------------------------
    // methods
    //------------------------------------------------------------------------

    public LabeledValue[] getPeriods()
    {
        return (LabeledValue[])
            periods.toArray(NO_PERIODS);
    }

    public void populatePeriods(DateKey startDate)
    {
        // The selected item is left unchanged, even if the rebuilt list no longer contains it.
        periods.clear();
        periods.add(last3Months);
        periods.add(last6Months);
        periods.add(thisYear);

        int startYear = startDate.getYear();
        // Counts down from last year to the start date's year, inclusive. If the start is in the
        // current year or later, no yearly entries are added. For example, with current year Y and
        // a start three years earlier, it adds Y-1, Y-2 and Y-3.
        for (int i = currentYear - 1; i >= startYear; i--) {
            String name = Integer.toString(i);

            LabeledValue period = (LabeledValue)
                periodCache.get(name);
            if (period == null) {
                // A full calendar year: from 1 January of year i up to 1 January of the next year.
                period = new LabeledValue(
                    name,
                    new SimpleDate(i, 0, 1),
                    new SimpleDate(i + 1, 0, 1));
                periodCache.put(name, period);
            }

            periods.add(period);
        }

        fireContentsChanged(this, -1, -1);
    }

    //------------------------------------------------------------------------
    // ctors
    //------------------------------------------------------------------------

    public PeriodComboModel()
    {
        periods = new ArrayList();
    }
}

// end of PeriodComboModel.java
//-----------------------------------------------------------------------------
