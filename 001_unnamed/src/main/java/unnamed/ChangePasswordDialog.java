/*
 * Hosts a PasswordChangePanel above an OK/Cancel row in one dialog instance that every caller
 * shares. showDialog packs and centers that instance over the parent before showing it. The button
 * handler closes the dialog or keeps it open, depending on whether the password change succeeds.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ChangePasswordDialog extends JDialog implements ActionListener {
	/**
	 * Built once when the class loads, so the panel and its field contents carry over from one
	 * showing to the next.
	 */
	private final static ChangePasswordDialog INSTANCE = new ChangePasswordDialog();

	public static void showDialog(Component parent) {
		INSTANCE.pack();
		INSTANCE.setLocationRelativeTo(parent);
		INSTANCE.show();
	}

	private JButton okButton, cancelButton;
	private PasswordChangePanel passwordPanel;

	public ChangePasswordDialog() {

		super(MainFrame.getFrame());
		setTitle("Change Password - Monechron");

		passwordPanel = new PasswordChangePanel();

		JPanel buttonPanel = SwingUtils.createHorizontalPanel(BorderFactory.createEmptyBorder(12, 0, 0, 0));
			okButton = new JButton("OK");
			okButton.addActionListener(this);

			buttonPanel.add(Box.createHorizontalGlue());
			buttonPanel.add(okButton);
			buttonPanel.add(Box.createHorizontalStrut(12));

			cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(this);
			buttonPanel.add(cancelButton);

		JPanel mainPanel = SwingUtils.createBorderPanel(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		mainPanel.add(passwordPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		setContentPane(mainPanel);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			// A failed change keeps the dialog open, and pack re-fits it in case the panel's
			// contents changed size.
			if (!passwordPanel.changePassword()) {
				pack();
				return;
			}
		} else {
			// Cancel clears the fields because the shared instance is shown again later with
			// whatever text it still holds.
			passwordPanel.clearFields();
		}

		dispose();
	}
}
