/*
 * Builds a modal dialog with one labelled Swing field per form control, a combo box for a select
 * and a text component otherwise, and on OK copies the field values back into the controls.
 * showDialog gets the work onto the Swing event thread, show lays out the dialog and blocks while
 * it is open, and actionPerformed records which button closed it in accepted, which showDialog
 * then returns.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLSelectElement;

/**
 * Asks the user for the values of a bank page's form inputs that the site's cache could not fill
 * (user id, password, selects), one labelled field each, and writes the answers into the inputs.
 */
public class HtmlFormDialog implements ActionListener {

    private JDialog dialog;
    private JButton okButton;
    /**
     * Set only by actionPerformed, so it stays false when the window is closed without a button,
     * and that counts as a cancel.
     */
    private boolean accepted;

    /**
     * Shows the modal dialog (on the Swing thread, waiting for it when called from a scout
     * thread). Returns true when the user pressed OK, after the values were set on the inputs.
     */
    public static boolean showDialog(final Component parent, final List controls) {
        final HtmlFormDialog form = new HtmlFormDialog();
        Runnable show = new Runnable() {
            public void run() {
                form.show(parent, controls);
            }
        };
        // Already on the event thread, so the dialog is run directly, because invokeAndWait throws
        // when called from that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            try {
                // Blocks the calling thread until show returns, which includes the whole time the
                // modal dialog is open, so accepted is settled when it is read below.
                SwingUtilities.invokeAndWait(show);
            } catch (InterruptedException e) {
                return false;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return false;
            }
        }
        return form.accepted;
    }

    private final void show(Component parent, List controls) {
        // fields runs parallel to controls: index i of each refers to the same control, and the
        // copy-back loop relies on that. Each control must be a select or an input, or a cast
        // fails.
        JComponent[] fields = new JComponent[controls.size()];
        // Both panels have one column and as many rows as needed, and they get one entry per
        // control in the same order, so each label lines up with its field.
        JPanel labels = new JPanel(new GridLayout(0, 1, 6, 6));
        JPanel inputs = new JPanel(new GridLayout(0, 1, 6, 6));
        for (int i = 0; i < fields.length; i++) {
            HTMLElement element = (HTMLElement) controls.get(i);
            if (element instanceof HTMLSelectElement)
                fields[i] = FormUtil.comboBoxFromSelect((HTMLSelectElement) element);
            else
                fields[i] = FormUtil.inputComponent((HTMLInputElement) element);
            String label = FormUtil.getLabelText(element);
            fields[i].setName(label);
            labels.add(new JLabel(label));
            inputs.add(fields[i]);
        }

        JPanel center = new JPanel(new BorderLayout(6, 0));
        center.add(labels, BorderLayout.WEST);
        center.add(inputs, BorderLayout.CENTER);

        okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);

        JPanel main = new JPanel(new BorderLayout(0, 12));
        main.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        main.add(new JLabel("Please enter the information your bank's web site asks for:"), BorderLayout.NORTH);
        main.add(center, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);

        Window owner = (parent != null) ? SwingUtilities.getWindowAncestor(parent) : null;
        dialog = new JDialog(owner, "Web Scout", Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setContentPane(main);
        // Enter presses OK.
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        // Blocks here until actionPerformed or the window's close button disposes the dialog.
        dialog.setVisible(true);

        if (accepted) {
            for (int i = 0; i < fields.length; i++) {
                Object element = controls.get(i);
                // Copies each value back by control kind, the same split used when the fields were
                // built above.
                if (element instanceof HTMLSelectElement)
                    ((HTMLSelectElement) element).setSelectedIndex(((JComboBox) fields[i]).getSelectedIndex());
                else
                    ((HTMLInputElement) element).setValue(((JTextComponent) fields[i]).getText());
            }
        }
    }

    public void actionPerformed(ActionEvent event) {
        accepted = (event.getSource() == okButton);
        dialog.dispose();
    }
}
