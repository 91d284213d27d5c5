package unnamed;

import javax.swing.JPanel;

/**
 * One tab of the main window: MainPanel gives each its toggle button (icon getId(), tooltip
 * getTitle()) and lets it fill the content panel when the button is pressed.
 */
public interface PreferencePanel extends ObserverRegistry {

    public String getTitle();

    public String getHelpText();

    /** The path of the tab's icon among the resources. */
    public String getId();

    /** Builds the tab's panel on the first call and adds it to content. */
    public void populate(JPanel content);
}
