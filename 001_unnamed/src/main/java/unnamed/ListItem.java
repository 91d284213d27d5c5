package unnamed;

/**
 * A scheduled item (bill reminder or budget template) whose values are set when it is made. Its
 * template transaction's description names it and orders it, so a transaction finds its item by
 * description. Lazy subclasses fill the fields in compute().
 */
public class ListItem extends AbstractBudgetItem {

    /**
     * The transaction to enter on each due date, and the register it goes to.
     */
    public ReportSource template;

    public void compute() {
        computed = true;
    }

    public ReportSource getCategory2() {
        if (!computed)
            compute();

        return template;
    }

    public void setCategory(ReportSource template) {
        this.template = template;
    }

    public DateKey getDueDate() {
        return getCategory();
    }

    public void setDate(DateKey date) {
        setCategory(date);
    }

    public Frequency getFrequency() {
        return getAccount();
    }

    public void setFrequency(Frequency frequency) {
        setAccount(frequency);
    }

    public boolean isEnabled() {
        return isSelected();
    }

    public void setEnabled(boolean enabled) {
        setSelected(enabled);
    }

    public void setAmount(int year, int month, Amount amount) {
        setValue(year, month, amount);
    }

    public void setCount(int year, int month, int count) {
        setField(year, month, count);
    }

    /**
     * Takes the name again from the template, after the template was changed.
     */
    public void refreshDisplay() {
        label = descriptionOf(getCategory2());
    }

    public String getTitle() {
        if (!computed)
            compute();

        return label;
    }

    public String toString() {
        return getTitle();
    }

    public int compareTo(Object o) {
        return descriptionOf(getCategory2()).compareTo(descriptionOf(((ListItem)o).getCategory2()));
    }

    private static String descriptionOf(ReportSource template) {
        String description = template.getQuery().getPayee();
        return description == null ? "" : description;
    }

    public ListItem(Frequency frequency, ReportSource template, DateKey due, boolean enabled, TransactionRegister values) {
        this.type = frequency;
        this.template = template;
        this.source = due;
        this.enabled = enabled;
        this.delegate = values;
        this.computed = true;
        refreshDisplay();
    }

    protected ListItem() {
    }
}
