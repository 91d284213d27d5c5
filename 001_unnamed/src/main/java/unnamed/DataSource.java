/*
 * Declares three getters, returning a FormSelectionListener, a FillTarget and a FormCollector.
 */
package unnamed;

public interface DataSource {
    FormSelectionListener getSource();
    FillTarget getFilter();
    FormCollector getFormat();
}
