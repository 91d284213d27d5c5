package unnamed;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * bC under the name the panels use. Here createVerticalPanel lays its children out side by side
 * and createHorizontalPanel stacks them, the other way round from bC.
 */
public class PanelFactory extends bC {

  public static JPanel createVerticalPanel(Border border) {
    return bC.createHorizontalPanel(border);
  }

  public static JPanel createHorizontalPanel(Border border) {
    return bC.createVerticalPanel(border);
  }
}
