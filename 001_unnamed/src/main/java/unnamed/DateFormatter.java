package unnamed;

/**
 * Turns a DateKey date into text in an implementation-chosen form.
 */
public interface DateFormatter {
    String format(DateKey date);
}
