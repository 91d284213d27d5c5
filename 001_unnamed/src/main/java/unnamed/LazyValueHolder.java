package unnamed;

/**
 * A lazy value holder
 */
public abstract class LazyValueHolder implements LazyValueSource {

    public CellPosition source;
    public boolean enabled;
    public boolean computed;

    public abstract void compute();

    public void setSelected(boolean selected) {
        this.enabled = selected;
    }

    public boolean isSelected() {
        return enabled;
    }

    public CellPosition getCategory() {
        // compute must set computed and source, or it runs again on every call.
        if (!computed) {
            compute();
        }
        return source;
    }

    public void setCategory(CellPosition cat) {
        this.source = cat;
    }

}
