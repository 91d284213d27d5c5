package unnamed;

/**
 * Turns a CellPosition date into text in an implementation-chosen form.
 */
public interface DateFormatter {
    String format(CellPosition date);
}
