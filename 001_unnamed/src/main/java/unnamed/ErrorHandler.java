package unnamed;

/**
 * Told about each account a scout finds with its transactions.
 */
public interface ErrorHandler {

    void accountAdded(TreeNode node);
}
