/*
 * Defers parsing. The constructor only keeps the source string; the first call to any method
 * parses it with TrackingMetadataXml.fromString into the delegate. Every method then forwards to
 * that delegate.
 */
package unnamed;

import java.util.Collection;

/**
 * A {@link CellGrid} implementation which initializes itself on demand.
 *
 */

public class LazyGrid implements TransactionRegister {

    private String source;
    private TransactionRegister delegate;

    private final void initialize() {
        delegate = TrackingMetadataXml.fromString(source);
        // Dropping the string frees it once parsed; from here on, a non-null delegate is the only
        // sign that parsing has happened.
        source = null;
    }

    public int findRow(int month, int categoryCode) {
        if (delegate == null) {
            initialize();
        }
        return delegate.findRow(month, categoryCode);
    }

    public Amount getValue(int row, int columnOffset) {
        if (delegate == null) {
            initialize();
        }
        return delegate.getValue(row, columnOffset);
    }

    public void setField(int row, int columnOffset, int value) {
        if (delegate == null) {
            initialize();
        }
        delegate.setField(row, columnOffset, value);

    }
    public void setValue(int row, int columnOffset, Amount value) {
        if (delegate == null) {
            initialize();
        }
        delegate.setValue(row, columnOffset, value);
    }

    public Collection getRecords() {
        if (delegate == null) {
            initialize();
        }
        return delegate.getRecords();
    }

    public LazyGrid(String source) {
        this.source = source;
    }

}
