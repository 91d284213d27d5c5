/*
 * Contract for an account that can be ordered and observed: it keeps transaction tree nodes that
 * can be added, deleted, sorted and cleared, along with its name, URL, date, index, property map
 * and type.
 */
package unnamed;

import java.net.URL;
import java.util.Map;

public interface Account3 extends Comparable, ObserverRegistry {
    void sortTransactions();

    void clearTransactions();

    TreeNode addTransaction(TreeNode t);

    void deleteTransaction(TreeNode t);

    String getName();

    URL getUrl();

    void setName(String name);

    void setUrl(URL name);

    TreeNode[] getTransactions();

    void refresh();

    boolean isOpen();

    DateKey getDate();

    int getIndex();

    Map getProperties();

    void setProperties(Map properties);

    Scheduler getType();	
}
