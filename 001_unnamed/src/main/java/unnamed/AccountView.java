package unnamed;

/**
 * A scheduled item (reminder): refresh moves its due date one period forward, dispose one period
 * back. Its toString is the reminder's name.
 */
public interface AccountView extends CategoryEntry {

    void refresh();

    void dispose();

    DateKey getDueDate();
}
