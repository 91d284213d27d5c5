package unnamed;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The page strip at the top of the main window, beside the Log Out, Help and Undo buttons: it
 * shows the welcome page (the tutorial or update notice) and then the page MainFrame.showHelp
 * names. Its links open in the browser. The show methods may be called from any thread.
 */
public class HtmlScrollPanel extends JScrollPane implements HyperlinkListener {

    private HtmlPane pane;
    private JPanel buttonPanel;

    /**
     * The notice of the Application, linked to its page.
     */
    public void showWelcomePage() {
        Application app = Application.getInstance();
        // The first turn of the tutorial cycle only sets the update notice, if there is one.
        do {
            app.advanceTutorial();
        } while (app.getMessage() == null);
        final String text = "<html><body><a href=\"" + app.getUrl() + "\">"
            + app.getMessage().replaceAll("</?html>", "") + "</a></body></html>";
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pane.setText(text);
            }
        });
    }

    public void showPage(final String url) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    pane.loadPage(new URL(url));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void hyperlinkUpdate(HyperlinkEvent event) {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            try {
                BrowserLauncher.openURL(event.getURL().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * As high as the button column beside it.
     */
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        size.height = buttonPanel.getPreferredSize().height;
        return size;
    }

    public HtmlScrollPanel(JPanel buttonPanel) {
        this.buttonPanel = buttonPanel;
        pane = new HtmlPane(false);
        pane.addHyperlinkListener(this);
        setViewportView(pane);
    }
}
