/*
 * Shows one account in four tabs (register, Web Scout, print and properties). Each EventType sent
 * by the account or by the Web Scout panel is passed on to observers registered on this panel.
 * setAccount moves the observer registration to the new account and gives the account to every tab
 * panel. For an account still being set up online, it also opens the Web Scout tab. Changing tabs
 * switches the shared SwingUtils background color.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AccountTabsPanel
	extends JPanel
	implements ChangeListener, ObserverRegistry, Observer {
	private RegisterPanel registerPanel;
	private JTabbedPane tabs;
	private ReconcilePanel webScoutPanel;
	private PrintTabsPanel printPanel;
	private AccountEditPanel propertiesPanel;
	private Institution account;
	/**
	 * Backs addObserver and removeObserver and receives every event that update passes on.
	 */
	private ObservableValue accountNotifier;

	public void setAccount(Institution account) {
		if (this.account != account) {
			if (this.account != null) {
				this.account.removeObserver(this);
			}
			account.addObserver(this);
		}
		registerPanel.setAccount(account);
		Account3 serviceItem =
			Application.getInstance().findGroupOf(account);
		webScoutPanel.setSession(serviceItem, account);
		printPanel.setAccount(account);
		propertiesPanel.setAccount(account);
		this.account = account;
		// Opens on Web Scout only for an account linked to an online group whose name still ends
		// with the suffix that AddAccountDialog gives new online accounts, e.g. "Bank - updating.
		// . .".
		if (serviceItem != null
			&& account.getName().endsWith(" - updating. . .")) {
			tabs.setSelectedComponent(webScoutPanel);
		}
	}

	public void update(Observable source, Object indicator) {
		if (indicator instanceof EventType) {
			// Relays account events to the observers registered through addObserver.
			accountNotifier.notifyEvent((EventType) indicator);
		}
	}

	public void addObserver(Observer o) {
		accountNotifier.addObserver(o);
	}

	public void removeObserver(Observer o) {
		accountNotifier.deleteObserver(o);
	}

	public void stateChanged(ChangeEvent event) {
		if (tabs.getSelectedComponent() == webScoutPanel) {
			// Writes a static field, so the color choice reaches every component that reads
			// SwingUtils.background, not just this panel.
			SwingUtils.background = SwingUtils.DEFAULT_BACKGROUND;
		} else {
			SwingUtils.background = SwingUtils.MINT;
		}
	}

	private final void createNotifier() {
		accountNotifier = new ObservableValue(this);
	}

	public AccountTabsPanel() {
		// Created before the tab panels, so the notifier exists by the time webScoutPanel can send
		// events to update.
		createNotifier();
		setLayout(new BorderLayout());
		tabs = new JTabbedPane();
		tabs.addChangeListener(this);
		add(tabs, BorderLayout.CENTER);
		// Form 1 - transaction register
		registerPanel = new RegisterPanel();
		registerPanel.setBorder(
			BorderFactory.createEmptyBorder(6, 3, 3, 3));
		tabs.addTab("Register", registerPanel);
		// Form 2 - Online session
		webScoutPanel = new ReconcilePanel();
		webScoutPanel.setBorder(
			BorderFactory.createEmptyBorder(3, 3, 3, 3));
		webScoutPanel.addObserver(this);
		tabs.addTab("Web Scout", webScoutPanel);
		// Form 3 - Print options
		printPanel = new PrintTabsPanel();
		printPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		tabs.addTab("Print", printPanel);
		// Form 4 - Account properties
		propertiesPanel = new AccountEditPanel();
		propertiesPanel.setBorder(
			BorderFactory.createEmptyBorder(6, 3, 3, 3));
		tabs.addTab("Properties", propertiesPanel);
	}
}
