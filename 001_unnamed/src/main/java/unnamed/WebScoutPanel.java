/*
 * Builds a three-tab panel for reporting a failed download. The Report tab explains the failure
 * and offers to send the log, optionally to the user's own address. View Log shows the DebugLog
 * temp file, and Filtering keeps a list of words to erase from that log. actionPerformed keeps
 * words and wordListModel in step, and saveWords passes the list to DebugLog.redactWords on each
 * add and before each send. The email field and label are enabled only while notifyRadio is
 * selected.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

public class WebScoutPanel extends JPanel implements ActionListener, ListSelectionListener
{	
	private JButton removeButton;
	private JButton addButton;
	/**
	 * Plain copy of wordListModel's contents, used to build the array passed to DebugLog.
	 */
	private List words = new ArrayList();
	private DefaultListModel wordListModel;
	private JList wordList;
	private JTextField wordField;
	private JTabbedPane tabbedPane;
	private JEditorPane logPane;
	private JPanel errorPanel;
	private JRadioButton notifyRadio;
	private JRadioButton noNotifyRadio;
	private JTextField emailField;
	private JLabel emailLabel;
	
	private final JPanel createLogPanel()
	{
		JPanel panel = SwingUtils.createVerticalPanel(
			BorderFactory.createEmptyBorder(6, 6, 6, 6));
			
		logPane = new JEditorPane();
		logPane.setEditable(false);
			
		JScrollPane scrollPane = new JScrollPane(logPane);
		scrollPane.getViewport().setPreferredSize(new Dimension(400, 400));
		scrollPane.setBorder(SwingUtils.createTitledBorder(
			"WebScout Log", 0, 6, 6, 6));
		panel.add(scrollPane);
		
		// logPane must exist before loadLog runs, which is why this call follows its creation.
		loadLog();
		
		return panel;
	}
	
	private final JPanel createFilterPanel()
	{
		JPanel panel = SwingUtils.createVerticalPanel(
			BorderFactory.createEmptyBorder(6, 6, 6, 6));
			
		JPanel textPanel = SwingUtils.createVerticalPanel(null);
		
		textPanel.add(
			new JLabel("All sensitive information such as account numbers, dates"));
		
		textPanel.add(
			new JLabel("and amounts have been erased from the error log.  You can"));	

		textPanel.add(
			new JLabel("also specify additional words to erase from the log below:"));	
				
		textPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
			
		panel.add(textPanel);
		panel.add(Box.createVerticalStrut(6));
		
		JPanel controlPanel = SwingUtils.createBorderPanel(null);
		
		JPanel wordPanel = SwingUtils.createHorizontalPanel(
			BorderFactory.createEmptyBorder(0, 6, 6, 6));
			
		wordField = new JTextField(10);
		wordPanel.add(wordField);
		wordPanel.add(Box.createHorizontalStrut(6));
		
		addButton = new JButton("Add Word");
		addButton.addActionListener(this);
		wordPanel.add(addButton);
		
		controlPanel.add(wordPanel, BorderLayout.NORTH);
		
		JPanel listPanel = SwingUtils.createHorizontalPanel(
			SwingUtils.createTitledBorder(
			"Words to erase from log", 0, 6, 6, 6));
						
		wordListModel = new DefaultListModel();
		
		wordList = new JList(wordListModel);
		wordList.addListSelectionListener(this);
		
		listPanel.add(new JScrollPane(wordList));
		
		JPanel removePanel = SwingUtils.createVerticalPanel(
			BorderFactory.createEmptyBorder(0, 6, 0, 0));
			
		removeButton = new JButton("Remove");
		removeButton.addActionListener(this);
		removeButton.setEnabled(false);
		
		removePanel.add(removeButton);
			
		removePanel.add(Box.createVerticalGlue());
		
		listPanel.add(Box.createHorizontalStrut(6));
		listPanel.add(removePanel);
		
		controlPanel.add(listPanel, BorderLayout.CENTER);
		
		panel.add(controlPanel);
		
		return panel;
	}
	
	private final void loadLog()
	{
		File tempFile = DebugLog.getTempFile();
		
		if (tempFile != null)
		{
			try
			{
				// Clearing the stream description makes setPage load the file again. JEditorPane
				// skips loading when the URL matches the page it already shows, so reset would
				// otherwise show stale text.
				logPane.getDocument().putProperty(Document.StreamDescriptionProperty, null);
				logPane.setPage(tempFile.toURL());
			}
			catch (IOException ioe)
			{
				// A failed load is only printed to standard error.
				ioe.printStackTrace();
			}
		}
	}
	
	public void reset()
	{
		loadLog();
		tabbedPane.setSelectedIndex(0);
		// doClick selects the radio and fires actionPerformed, which disables the email field and
		// label.
		noNotifyRadio.doClick();
	}
	
	public void setErrorPanelVisible(boolean visible)
	{
		errorPanel.setVisible(visible);
	}
	
	public void sendLog()
	{
		// Passes the current word list to DebugLog before the log is sent.
		saveWords();
		
		String emailAddress = "support@examplesoft.example";
		
		// The user's own address is used only when notifyRadio is selected; otherwise the built-in
		// support address is kept.
		if (notifyRadio.isSelected())
		{
			emailAddress = emailField.getText();
		}
		
		try
		{
			PageFetcher.getInstance().sendErrorLog(emailAddress);
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			// sendLog runs on the sending thread, so the message is shown on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(MainFrame.getFrame(), "The error log could not be sent.",
						"WebScout", JOptionPane.ERROR_MESSAGE);
				}
			});
		}
	}
	
	private final void saveWords()
	{
		try
		{
			// toArray keeps the runtime type of its argument, so the cast to String[] holds.
			String[] array = (String[]) words.toArray(CheckConstants.EMPTY_STRINGS);
			DebugLog.redactWords(array);
		}
		catch (UnsupportedEncodingException uee)
		{
			// An encoding failure is only printed, and the caller carries on.
			uee.printStackTrace();
		}
	}
	
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		
		if (source == addButton)
		{
			// The trimmed text goes into both the list and the model, with no check for empty or
			// repeated words.
			String s = wordField.getText().trim();
			words.add(s);
			wordListModel.addElement(s);
			saveWords();
		}
		else if (source == removeButton)
		{
			Object value = wordList.getSelectedValue();
			
			if (value != null)
			{
				// Both calls remove the first equal element, so duplicate words stay in step.
				// saveWords is not called here, so the shortened list reaches DebugLog at the next
				// add or send.
				words.remove(value);
				wordListModel.removeElement(value);
			}
		}
		else if (source == noNotifyRadio)
		{
			// The email controls' enabled state follows the radio selection.
			emailField.setEnabled(false);
			emailLabel.setEnabled(false);
		}
		else if (source == notifyRadio)
		{
			emailField.setEnabled(true);
			emailLabel.setEnabled(true);
		}
	}
	
	public void valueChanged(ListSelectionEvent event)
	{
		int index = wordList.getSelectedIndex();
		boolean selected = index >= 0;
		// Remove is usable only while a word is selected; index -1 means no selection.
		removeButton.setEnabled(selected);
	}
	
	public WebScoutPanel()
	{
		this.setLayout(new BorderLayout());
		
		tabbedPane = new JTabbedPane();
		
		JPanel reportPanel = SwingUtils.createVerticalPanel(
			BorderFactory.createEmptyBorder(6, 12, 6, 12));
	
		// Holds only the failure explanation, so setErrorPanelVisible can hide it without
		// affecting the send controls.
		errorPanel = SwingUtils.createVerticalPanel(null);
		reportPanel.add(errorPanel);
		reportPanel.add(Box.createVerticalStrut(6));
		
		errorPanel.add(new JLabel("Sorry, Web Scout was not able to download your data from this institution."));
		errorPanel.add(Box.createVerticalStrut(12));
		
		errorPanel.add(new JLabel("This may be caused by:"));
		errorPanel.add(new JLabel("    - The web site being temporarily down or undergoing maintenance"));
		errorPanel.add(new JLabel("    - Or, the web site having recently changed its layout"));
		errorPanel.add(new JLabel("    - Or, the web site not yet being supported by Monechron"));
		errorPanel.add(Box.createVerticalStrut(12));
		
		reportPanel.add(new JLabel(
			"You can send the WebScout log to Examplesoft which will help"));
			
		reportPanel.add(new JLabel(
			"us add support of this institution to Monechron more quickly."));
	
		reportPanel.add(new JLabel(
			"Your report wll be anonymous and no sensitive information"));
	
		reportPanel.add(new JLabel(
			"will be sent."));
			
		reportPanel.add(Box.createVerticalStrut(24));

		reportPanel.add(new JLabel("Send log now?"));
			
		reportPanel.add(Box.createVerticalStrut(24));
	
		noNotifyRadio = new JRadioButton("Don't notify me when this institution is supported.");
		noNotifyRadio.addActionListener(this);
		
		notifyRadio = new JRadioButton("Notify me when this institution is supported");
		notifyRadio.addActionListener(this);
		
		// The ButtonGroup makes the two radios exclusive; neither is selected when the constructor
		// finishes.
		ButtonGroup group = new ButtonGroup();
		group.add(noNotifyRadio);
		group.add(notifyRadio);
			
		reportPanel.add(noNotifyRadio);
		reportPanel.add(notifyRadio);		
		
		JPanel emailPanel = SwingUtils.createBorderPanel(null);
		emailPanel.setAlignmentX(0.0f);
		
		// Prefilled with the main window's user name.
		emailField = new JTextField(
			Application.getInstance().getMainWindow().getUserName());
			
		JPanel emailRow = SwingUtils.createHorizontalPanel(null);
		emailRow.add(Box.createHorizontalStrut(24));

		emailLabel = new JLabel("Email Address:");
		emailRow.add(emailLabel);
				
		emailRow.add(Box.createHorizontalStrut(6));
		emailRow.add(emailField);
		
		emailPanel.add(emailRow, BorderLayout.NORTH);
	
		reportPanel.add(emailPanel);
	
		// Tab order matters: reset selects index 0, which is this Report tab.
		tabbedPane.addTab("Report", reportPanel);

		JPanel logPanel = createLogPanel();
		tabbedPane.addTab("View Log", logPanel);
		
		JPanel filterPanel = createFilterPanel();
		tabbedPane.addTab("Filtering", filterPanel);
					
		this.add(tabbedPane, BorderLayout.CENTER);
	}
}
