package unnamed;

import java.util.List;

/**
 * An account found on a bank's web site. Its setters and getters pair up crosswise: setName
 * fills getDescription (display name), setDescription fills getName (account number). The depth
 * is the order of the linked local account, -1 when none.
 */
public interface TreeNode {

    public static final TreeNode[] EMPTY = new TreeNode[0];

    String getDescription();
    void setName(String name);
    String getName();
    void setDescription(String number);
    int getDepth();
    void setDepth(int order);
    Amount getAmount();
    void setAmount(Amount balance);
    Transaction[] getChildren();
    List getItems();
}
