package unnamed;

import java.util.List;

/**
 * An account found on a bank's web site, with its display name (setName, getName) and account
 * number (setNumber, getNumber). The depth is the order of the linked local account, -1 when none.
 */
public interface TreeNode {

    public static final TreeNode[] EMPTY = new TreeNode[0];

    String getName();
    void setName(String name);
    String getNumber();
    void setNumber(String number);
    int getDepth();
    void setDepth(int order);
    Amount getAmount();
    void setAmount(Amount balance);
    Transaction[] getChildren();
    List getItems();
}
