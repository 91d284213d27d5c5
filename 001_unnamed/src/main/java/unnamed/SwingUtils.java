package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class SwingUtils {

  public static final Color BEIGE = new Color(230, 220, 190);
  public static final Color LIGHT_BEIGE = new Color(242, 237, 218);
  public static final Color ORANGE_TINT = new Color(244, 207, 162);
  public static final Color CREAM = new Color(255, 255, 245);
  public static final Color MINT = new Color(230, 255, 230);
  public static final Color DEFAULT_BACKGROUND = LIGHT_BEIGE;
  /**
   * Mutable, unlike the constants above; starts as MINT rather than DEFAULT_BACKGROUND.
   */
  public static Color background = MINT;

  public static final Color BLACK = Color.black;
  public static final Color GRAY = Color.gray;

  private static ImageIcon logoIcon;


  /**
   * Icons are loaded on first request and cached in static fields.
   */
  public static ImageIcon getLogoIcon() {
    if (logoIcon == null) {
      logoIcon = loadIcon("images/monechron.gif");
    }
    return logoIcon;
  }


  private static ImageIcon addIcon;


  public static ImageIcon getAddIcon() {
    if (addIcon == null) {
      addIcon = loadIcon("images/add.gif");
    }
    return addIcon;
  }


  private static ImageIcon removeIcon;


  public static ImageIcon getRemoveIcon() {
    if (removeIcon == null) {
      removeIcon = loadIcon("images/remove.gif");
    }
    return removeIcon;
  }


  private static ImageIcon editIcon;


  public static ImageIcon getEditIcon() {
    if (editIcon == null) {
      editIcon = loadIcon("images/edit.gif");
    }
    return editIcon;
  }


  /**
   * The class found by loadClass is cached in loaderClass, so the lookup runs only once. Its class
   * loader then resolves the resource name.
   */
  public static ImageIcon loadIcon(String name) {
    Class loader = loaderClass;
    if (loader == null) {
      loader = loadClass("[Lunnamed.SwingUtils;", false);
      loaderClass = loader;
    }
    return new ImageIcon(loader.getClassLoader().getResource(name));
  }


  public static JPanel createHorizontalPanel(Border border) {
    return createBoxPanel(BoxLayout.X_AXIS, border);
  }


  public static JPanel createVerticalPanel(Border border) {
    return createBoxPanel(BoxLayout.Y_AXIS, border);
  }


  public static JPanel createBoxPanel(int axis, Border border) {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, axis));
    applyBorder(panel, border);
    return panel;
  }


  public static JPanel createGridPanel(int rows, int columns, int hgap, int vgap, Border border) {
    JPanel panel = new JPanel(new GridLayout(rows, columns, hgap, vgap));
    applyBorder(panel, border);
    return panel;
  }


  public static JPanel createBorderPanel(Border border) {
    JPanel panel = new JPanel(new BorderLayout());
    applyBorder(panel, border);
    return panel;
  }


  public static void applyBorder(JPanel panel, Border border) {
    if (border != null) {
      panel.setBorder(border);
    }
  }


  public static Border createTitledBorder(String text, int top, int left, int bottom, int right) {
    return BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(text), BorderFactory.createEmptyBorder(top, left, bottom, right));
  }


  public static Border createEtchedBorder(int top, int left, int bottom, int right) {
    return BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(top, left, bottom, right));
  }


  /**
   * A strut goes only between buttons, never after the last one. A null listener leaves the
   * buttons without one.
   */
  public static void addButtons(JPanel panel, AbstractButton[] buttons, int separation, ActionListener listener, boolean horizontal) {

    int count = buttons.length;
    boolean addListener = listener != null;
    for (int i = 0; i < count; i++) {
      AbstractButton button = buttons[i];
      if (addListener) {
        button.addActionListener(listener);
      }
      panel.add(button);

      if (i != (count - 1)) {
        Component separator;
        if (horizontal) {
          separator = Box.createHorizontalStrut(separation);

        } else {
          separator = Box.createVerticalStrut(separation);
        }
        panel.add(separator);
      }
    }
  }


  /**
   * The heading is 16 pt and the items use the plain style. Items are indented 12 px unless
   * centred, in which case the heading and list are centred with no indent.
   */
  public static JPanel createLabeledList(String title, String[] items, boolean useCenterAlignment) {
    JPanel panel = createVerticalPanel(null);
    JLabel label = new JLabel(title);
    Font headingFont = label.getFont().deriveFont(16.0f);
    Font listFont = label.getFont().deriveFont(Font.PLAIN);
    label.setFont(headingFont);
    panel.add(label);

    int indent = 12;
    if (useCenterAlignment) {
      label.setAlignmentX(0.5f);
      indent = 0;
    }
    JPanel listPanel = createVerticalPanel(BorderFactory.createEmptyBorder(6, indent, 0, 0));
    if (useCenterAlignment) {
      listPanel.setAlignmentX(0.5f);
    }
    JLabel itemLabel;
    for (int i = 0, count = items.length; i < count; i++) {
      itemLabel = new JLabel(items[i]);
      itemLabel.setFont(listFont);
      listPanel.add(itemLabel);
    }
    panel.add(listPanel);
    return panel;
  }


  public static JButton createButton(String text, ImageIcon icon) {
    JButton button = new JButton(text, icon);
    styleButton(button);
    return button;
  }


  public static JButton createButton(Action action) {
    JButton button = new JButton(action);
    styleButton(button);
    return button;
  }


  /**
   * Gives a flat look with no border or fill. One shared listener turns the text blue on hover and
   * black on exit.
   */
  private static final void styleButton(JButton button) {
    button.setMargin(new Insets(2, 2, 2, 2));
    button.setBorderPainted(false);
    button.setContentAreaFilled(false);
    button.addMouseListener(hoverListener);
    button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }


  private static MouseListener hoverListener = new MouseAdapter() {


    public final void mouseEntered(MouseEvent event) {
      event.getComponent().setForeground(Color.blue);
    }


    public final void mouseExited(MouseEvent event) {
      event.getComponent().setForeground(Color.black);
    }
  };


  public static Class loaderClass;


  /**
   * With load false, the name must denote an array class, and its component type is returned.
   * ClassNotFoundException is rethrown as NoClassDefFoundError with the same message.
   */
  public static Class loadClass(String name, boolean load) {
    try {
      Class type = Class.forName(name);
      if (!load) {
        type = type.getComponentType();
      }
      return type;

    } catch (ClassNotFoundException ex) {
      String message = ex.getMessage();
      throw new NoClassDefFoundError(message);
    }
  }
}
