/*
 * Holds the single application window, created eagerly with an empty content pane and a close
 * handler. showWindow sizes and places the frame from the stored window settings and picks the
 * first tab. saveAndExit runs when the window closes: it writes the frame's geometry back, clears
 * the user store, updates the launcher cache and exits. run installs the panel held in mainPanel,
 * which only showHelp assigns.
 */
package unnamed;

import com.jalvito.jnlp.JNLPLauncher;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This represents the main window of the application.
 */
public class MainFrame implements Runnable {

	private static final MainFrame INSTANCE = new MainFrame();

	public static MainFrame getInstance() {
		return INSTANCE;
	}
	
	public static JFrame getFrame() {
		return INSTANCE.frame;
	}

	// ********************************************************************
	// Instance fields and methods
	// ********************************************************************
  
  private JFrame frame;
	private MainPanel mainPanel;
  
  private MainFrame() {
  	this.frame = WindowFactory.newFrame();
  	this.frame.setTitle("Budgetwise - Example Software");
  	this.frame.addWindowListener(new WindowAdapter() {
  		public void windowClosing(WindowEvent event) {
  			saveAndExit();  			
  		}
  	});
		JPanel contentPanel = new JPanel();
		this.frame.setContentPane(contentPanel);
		this.frame.setIconImage(LoginFrame.ICON.getImage()); 
  }
  
  public void showWindow() {
  	Application app = Application.getInstance();
    // The frame is shown before its size and location are applied; without an Application it falls
    // back to 800 by 600 at the default location.
    this.frame.show();
    if (app != null) {
	    CacheSettings mainWindow = app.getMainWindow();
	    this.frame.setSize(mainWindow.getWidth(), mainWindow.getHeight());
	    this.frame.setLocation(mainWindow.getX(), mainWindow.getY());    	
    } else {
    	this.frame.setSize(new Dimension(800, 600));	    	
    }
    // Tab 0 is chosen when there is no Application or the account list is empty, tab 1 otherwise.
    if (app == null || app.getBudget().getAccountList().getAccounts().length == 0) {
    	MainPanel.getInstance().selectTab(0);
    } else {
      MainPanel.getInstance().selectTab(1);
    }
  }
  
  public void showHelp() {
  	mainPanel = MainPanel.getInstance();
  	mainPanel.showDelayedMessage("http://www.budgetwise.example/helpindex.htm");
  }
  
  public void run() {
  	this.frame.setContentPane(mainPanel);
  	this.frame.validate();
  }
  
  public void saveAndExit() {
		// Window geometry is stored before the user store is cleared. getLocation, unlike
		// getLocationOnScreen, also answers while the frame is not showing.
		Application app = Application.getInstance();
		if (app != null) {
			CacheSettings mainWindow = app.getMainWindow();
			Point point = this.frame.getLocation();
	    mainWindow.setLocation(point.x, point.y);
	    Dimension dim = this.frame.getSize();
	    mainWindow.setSize(dim.width, dim.height);
		}
    // Each cleanup step has its own try, so a caught failure in one is printed and the next step
    // still runs before exiting.
    try {
    	UserStore.getInstance().clear();
    } catch (Exception ex) {
    	System.err.println("Error saving user data.");
    	ex.printStackTrace();
    }
    try {
    	JNLPLauncher.updateCache();
    } catch (IOException ex) {
    	ex.printStackTrace();
    }
    System.exit(0);  	
  }

}
