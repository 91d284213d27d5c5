/*
 * Observable registry of budget accounts with add, remove, replace and lookup by index.
 */
package unnamed;

public interface AccountList extends ObserverRegistry {
    public Budget[] getAccounts();
    public void addAccount(Budget account);
    public void removeAccount(Budget account);
    public void replaceAccount(Budget account);
    public Budget getAccount(int index);
}
