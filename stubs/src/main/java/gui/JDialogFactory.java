package gui;

import javax.swing.JDialog;

/**
 * Stand-in for the third-party window-factory helper of package gui, which no package registry
 * serves: hands out plain Swing dialogs.
 */
public class JDialogFactory {

    public static JDialog createDialog() {
        return new JDialog();
    }
}
