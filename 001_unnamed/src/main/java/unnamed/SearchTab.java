package unnamed;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * This class implements a panel in which the user can search
 * for transactions.  It has a search panel and a list panel.
 * 
 * @see TransactionSearchPanel
 * @see TransactionListPanel2
 */
public class SearchTab implements Observer, PreferencePanel {
	private TransactionSearchPanel searchPanel;
	private TransactionListPanel2 resultsPanel;
	private ObservableValue notifier;
	private LayoutManager layout;
	
	
	/**
	 * The results panel notifies the search panel, and the search panel notifies this tab, whose
	 * update turns search events into loads and stops.
	 */
	private final void buildPanels() {
		searchPanel = new TransactionSearchPanel();
		searchPanel.setBorder(SwingUtils.createTitledBorder("",6,6,6,6));
		searchPanel.addObserver(this);
		
		resultsPanel = new TransactionListPanel2();
		resultsPanel.setBorder(BorderFactory.createEmptyBorder(6,0,0,0));
		resultsPanel.addObserver(searchPanel);
	}
	
	/**
	 * Returns "Find a Transaction" to be displayed in the
	 * title bar of the preference panel.
	 */
	public String getTitle() {
		return "Find a Transaction";
	}
	
	/**
	 * Returns "Search your records for particular transactions."
	 */
	public String getHelpText() {
		return "Search your records for particular transactions.";
	}
	
	/**
	 * Returns "images/find-icon.gif".
	 */
	public String getId() {
		return "images/find-icon.gif";
	}
	
	/**
	 * Adds the search and result panels to the content
	 * panel.
	 */
	public void populate(JPanel contentPanel) {
		// The panels are built once, so every later populate reuses the same components and the
		// same layout; a Swing component added to a new container leaves its old one.
		if(searchPanel == null)
			buildPanels();
		
		contentPanel.setLayout(layout);
		contentPanel.add(searchPanel,BorderLayout.NORTH);
		contentPanel.add(resultsPanel,BorderLayout.CENTER);
	}
	
	/**
	 * Adds the specified observer to the set of observers.
	 */
	public void addObserver(Observer o) {
		// Observers of this tab go to the notifier created in the constructor, so registering
		// before populate works.
		notifier.addObserver(o);
	}
	
	/**
	 * Removes the specified observer from the set of observers.
	 */
	public void removeObserver(Observer o) {
		notifier.deleteObserver(o);
	}
	
	/**
	 * Receives notification of search events from the 
	 * search panel and starts or stops a search in the
	 * results panel.
	 */
	public void update(Observable o, Object arg) {
		// Arguments that are not an EventType, and other event indexes, are ignored.
		if(arg instanceof EventType) {
			int event = ((EventType)arg).getIndex();
			
			if(event == EventType.SEARCH_STARTED)
				resultsPanel.loadEntries(searchPanel.getQuery());
			else if(event == EventType.SEARCH_STOPPED)
				resultsPanel.stop();
		}
	}
	
	/**
	 * Constructs a new SearchTab.
	 */
	public SearchTab() {
		notifier = new ObservableValue(this);
		layout = new BorderLayout();
	}
}
