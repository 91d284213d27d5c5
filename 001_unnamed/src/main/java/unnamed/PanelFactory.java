package unnamed;

/**
 * SwingUtils under another name some panels use.
 */
public class PanelFactory extends SwingUtils {
}
