/*
 * A single setup dialog is created when the class loads, parented to the main frame, and reused by
 * every showDialog call. Select Printer opens the dialog of the shared PrintUtil printer job,
 * which CheckPanel also prints with, so a printer chosen here is used by later prints. OK disposes
 * the window; the next showDialog packs it again and places it relative to the given parent.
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

/**
The dialog containing printing setup options.
*/

public class PrintSetupDialog extends JDialog implements ActionListener
{
	private static PrintSetupDialog instance = new PrintSetupDialog();
	
	public static void showDialog(Component parent)
	{
		// Packing and positioning happen on every call, so a disposed dialog can be shown again.
		instance.pack();
		instance.setLocationRelativeTo(parent);
		instance.show();
	}
	
	private JButton okButton;
	private JButton selectPrinterButton;
	
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		
		if (source == selectPrinterButton)
		{
			PrintUtil.printerJob.printDialog();
		}
		else if (source == okButton)
		{
			dispose();
		}
	}
	
	public PrintSetupDialog()
	{
		super(MainFrame.getFrame());
		setTitle("Printing Setup - Monechron");
		ToolsPanel logoPanel = new ToolsPanel();
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		selectPrinterButton = new JButton("Select Printer");
		selectPrinterButton.addActionListener(this);
		JPanel okPanel = SwingUtils.createHorizontalPanel(BorderFactory.createEmptyBorder(12, 0, 0, 0));
		okPanel.add(selectPrinterButton);
		okPanel.add(Box.createHorizontalGlue());
		okPanel.add(okButton);
		JPanel mainPanel = SwingUtils.createBorderPanel(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		mainPanel.add(logoPanel, BorderLayout.CENTER);
		mainPanel.add(okPanel, BorderLayout.SOUTH);
		setContentPane(mainPanel);
	}
}
