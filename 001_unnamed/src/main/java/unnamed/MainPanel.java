/*
 * Builds the main window body. At the top is a status strip with an HTML message area and Log Out,
 * Help and Undo buttons. Below it, a row of toggle buttons chooses which of six feature panels
 * fills the central content panel. The centre is a card layout that switches between a
 * "Loading..." card and the content card. The first click on a tab shows the loading card, then
 * fills the content on the Swing event queue and switches to it. One instance is created when the
 * class loads and is reached through getInstance.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public final class MainPanel extends JPanel implements Observer {
	/**
	 * Created eagerly, so the whole window body is built on first use of the class.
	 */
	private static final MainPanel instance = new MainPanel();
	private Action logoutAction;
	private Action helpAction;
	private Action undoAction;
	public HtmlScrollPanel scrollPanel;
	private JPanel buttonPanel;
	private JPanel toolbarPanel;
	private AbstractButton[] tabButtons;

	public final JPanel cards;
	public final CardLayout cardLayout;
	public final JPanel content;
	private final JPanel waitPanel;
	/**
	 * Card names used with cardLayout; waitCardName and contentCardName expose them to other
	 * classes.
	 */
	private final String waitCard = "wait";
	private final String contentCard = "content";
	/**
	 * Set only at the end of initialize, after tabButtons has been created.
	 */
	private boolean initialized = false;

	public static final MainPanel getInstance() {
		return instance;
	}

	private final void initialize() {
		content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		// Status window
		buttonPanel = SwingUtils.createVerticalPanel(null);
		createActions();
		SwingUtils.addButtons(
			buttonPanel,
			new JButton[] {
				SwingUtils.createButton(logoutAction),
				SwingUtils.createButton(helpAction),
				SwingUtils.createButton(undoAction)},
			0,
			null,
			false);
		scrollPanel = new HtmlScrollPanel(buttonPanel);
		JPanel statusPanel =
			SwingUtils.createBorderPanel((Border)null);
		statusPanel.add(scrollPanel, BorderLayout.CENTER);
		statusPanel.add(buttonPanel, BorderLayout.EAST);
		add(statusPanel, BorderLayout.NORTH);
		JPanel panel = SwingUtils.createBorderPanel((Border)null);
		// Center area
		cards.add(content, contentCard);
		JLabel label = new JLabel("Loading...");
		label.setForeground(Color.gray);
		waitPanel.add(label);
		cards.add(waitPanel, waitCard);
		toolbarPanel =
			SwingUtils.createBorderPanel(
				BorderFactory.createRaisedBevelBorder());
		panel.add(toolbarPanel, BorderLayout.NORTH);
		panel.add(cards, BorderLayout.CENTER);
		// The loading card stays up until some tab's action first switches to the content card.
		cardLayout.show(cards, waitCard);
		add(panel, BorderLayout.CENTER);
		createTabs();
		initialized = true;
	}

	public final void selectTab(int a) {
		// Calls are ignored until initialize has created the tab buttons; a indexes the six tabs
		// in createTabs order, so 0 is RoadmapTab.
		if (initialized)
			tabButtons[a].doClick();
	}

	public final void showDelayedMessage(final String message) {
		// Runs on its own thread: 1.5 seconds after the call the welcome page appears, and about
		// 10 seconds later message replaces it; if a sleep is interrupted, the remaining steps are
		// skipped and the message is shown at once.
		Runnable displayAction = new Runnable() {
			public final void run() {
				try {
					Thread.sleep(1500);
					scrollPanel.showWelcomePage();
					Thread.sleep(10000);
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
				scrollPanel.showPage(message);
			}
		};
		Thread displayThread = new Thread(displayAction);
		displayThread.setName("Message");
		displayThread.start();
	}

	private final void createActions() {
		ClassLoader loader = getClass().getClassLoader();
		logoutAction =
			new AbstractAction(
				"Log Out",
				new ImageIcon(loader.getResource("images/exit.gif"))) {
			public final void actionPerformed(ActionEvent ae) {
				// Closes the debug log before saving and exiting.
				DebugLog.close();
				MainFrame.getInstance().saveAndExit();
			}
		};
		helpAction =
			new AbstractAction(
				"Help",
				new ImageIcon(loader.getResource("images/help.gif"))) {
			public final void actionPerformed(ActionEvent ae) {
				HelpDialog.showCentered(MainPanel.getInstance());
			}
		};
		undoAction =
			new AbstractAction(
				"Undo",
				new ImageIcon(loader.getResource("images/undo.gif"))) {
			public final void actionPerformed(ActionEvent ae) {
				UndoDialog.open(MainPanel.getInstance());
			}
		};
	}

	private final void createTabs() {
		PreferencePanel[] items = new PreferencePanel[] {
			new RoadmapTab(),
			new PayBillsPanel(),
			new AccountsTab(),
			new BudgetModule(),
			new SearchTab(),
			new PreferencesPanel()};
		Insets margin = new Insets(2, 6, 2, 6);
		ButtonGroup buttons = new ButtonGroup();
		tabButtons = new JToggleButton[items.length];
		// The index advances at the end of the body, so tabButtons and items stay in step.
		for (int a = 0, count = items.length; a < count;) {
			JToggleButton button =
				new JToggleButton(new TabAction(items[a]));
			tabButtons[a] = button;
			// The shared ButtonGroup keeps at most one tab button selected.
			buttons.add(tabButtons[a]);
			button.setHorizontalTextPosition(JToggleButton.CENTER);
			button.setVerticalTextPosition(JToggleButton.BOTTOM);
			button.setBorderPainted(false);
			// Only the first button has zero margin; the rest get 2 pixels top and bottom and 6 at
			// the sides.
			if (a == 0)
				button.setMargin(new Insets(0, 0, 0, 0));
			else
				button.setMargin(margin);
			button.setFocusPainted(false);
			button.setCursor(
				Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			a++;
		}
		JPanel panel = SwingUtils.createHorizontalPanel(null);
		SwingUtils.addButtons(panel, tabButtons, 1, null, true);
		panel.add(Box.createHorizontalGlue());
		toolbarPanel.add(panel, BorderLayout.CENTER);
	}

	class TabAction
		extends AbstractAction
		implements Runnable {
		private PreferencePanel panel;
		/**
		 * waiting is true until this tab's first click; contentShown tells run to switch from the
		 * loading card to the content card.
		 */
		private boolean waiting;
		private boolean contentShown;

		public void actionPerformed(ActionEvent event) {
			// First click: waiting goes false and contentShown stays true, so the loading card
			// shows and the queued run populates and then shows content, clearing contentShown;
			// later clicks skip the loading card and run only repaints.
			if (waiting) {
				cardLayout.show(cards, waitCard);
				waiting = false;
				contentShown = true;
			}
			SwingUtilities.invokeLater(this);
		}

		public void run() {
			// Clears the previous tab's components before populate adds this tab's.
			content.removeAll();
			content.repaint();
			panel.populate(content);
			if (contentShown) {
				cardLayout.show(cards, contentCard);
				contentShown = false;
			} else {
				content.repaint();
			}
		}

		public TabAction(PreferencePanel panel) {
			super(
				null,
				new ImageIcon(loadTabClass().getClassLoader().getResource(panel.getId())));
			putValue(AbstractAction.SHORT_DESCRIPTION, panel.getTitle());
			this.panel = panel;
			waiting = true;
			contentShown = true;
		}
	}

	public static Class cachedClass;

	private static Class loadTabClass() {
		// Resolves the array type name and takes its component type, giving the MainPanel class,
		// which is cached in cachedClass after the first call.
		Class c = (cachedClass == null) ? (cachedClass = loadClass("[Lunnamed.MainPanel;", false)) : cachedClass;
		return c;
	}

	public void update(Observable source, Object indicator) {
		if (indicator instanceof EventType) {
			((EventType) indicator).getIndex();
		}
	}

	/**
	 * Loads a class by name.
	 * @param className Fully qualified name of the class to load.
	 * @param isBaseType true to return the loaded class itself, false to
	 * return its component type.
	 * @return The loaded class or its component type.
	 */
	public static Class loadClass(String className, boolean isBaseType) {
		try {
			return isBaseType ? Class.forName(className) : Class.forName(className).getComponentType();
		} catch (ClassNotFoundException cnfe) {
			// A missing class surfaces as an Error, so callers need no checked-exception handling.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	public static final String waitCardName(MainPanel panel) { return panel.waitCard; }

	public static final String contentCardName(MainPanel panel) { return panel.contentCard; }

	private MainPanel() {
		setLayout(new BorderLayout());
		cardLayout = new CardLayout();
		cards = new JPanel(cardLayout);
		content = new JPanel();
		waitPanel = new JPanel();
		initialize();
		Application application = Application.getInstance();
		// Registers only when an Application instance already exists.
		if (application != null)
			application.addObserver(this);
	}
}
