package unnamed;

import java.util.List;

import org.w3c.dom.html.HTMLFormElement;

/**
 * Target that receives accounts, keys, results and forms. Each add method reports a boolean
 * outcome.
 */
public interface FillTarget extends ItemContainer {

    boolean addEntry(ValidationRules rules);

    boolean addAccounts(TreeNode[] accounts);

    boolean addKeys(Transaction[] keys, int flags);

    boolean addList(List results);

    TreeNode[] getAccounts();

    void clear();

    void setForms(HTMLFormElement[] forms);

    /** The caption filter whose seen captions reset when the next account starts. */
    void setListener(KeywordFormScanner scanner);

}
