/*
 * Supplies a DateKey category lazily: getCategory calls compute while computed is false. Nothing
 * here sets computed, so compute runs again on each call until a subclass sets it.
 */
package unnamed;

/**
 * A lazy value holder
 */
public abstract class LazyValueHolder implements LedgerItem {

    public DateKey source;
    public boolean enabled;
    public boolean computed;

    public abstract void compute();

    public void setSelected(boolean selected) {
        this.enabled = selected;
    }

    public boolean isSelected() {
        return enabled;
    }

    public DateKey getCategory() {
        if (!computed) {
            compute();
        }
        return source;
    }

    public void setCategory(DateKey cat) {
        this.source = cat;
    }

}
