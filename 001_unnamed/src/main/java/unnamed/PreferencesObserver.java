/*
 * Flattens the layouts of several printing preferences into one indexed list, in the order the
 * preferences were added, and calls onPreferencesChanged whenever any of them notifies.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Lists the layouts of the printing preferences it is given and reports every change to them.
 */
public abstract class PreferencesObserver implements Observer {

    private ArrayList preferences = new ArrayList();

    public void addLayout(PrintingPreferences printing) {
        preferences.add(printing);
        printing.addObserver(this);
    }

    public int count() {
        int n = 0;
        for (int i = 0; i < preferences.size(); i++)
            n += ((PrintingPreferences) preferences.get(i)).getLayouts().length;
        return n;
    }

    /**
     * Walks the preferences, subtracting each one's layout count: with 3 and 2 layouts, index 4
     * gives the second one's layout 1, and an index past the total returns null.
     */
    public Object elementAt(int index) {
        for (int i = 0; i < preferences.size(); i++) {
            ListEntry[] layouts = ((PrintingPreferences) preferences.get(i)).getLayouts();
            if (index < layouts.length)
                return layouts[index];
            index -= layouts.length;
        }
        return null;
    }

    public void update(Observable o, Object arg) {
        onPreferencesChanged();
    }

    public abstract void onPreferencesChanged();
}
