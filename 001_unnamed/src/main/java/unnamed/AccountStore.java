/*
 * Observable store of accounts that lists, adds, removes and updates them and looks one up by URL.
 */
package unnamed;

import java.net.URL;

public interface AccountStore extends ObserverRegistry {
    Account3[] getAccounts();

    boolean addAccount(Account3 account);

    boolean removeAccount(Account3 account);

    void updateAccount(Account3 account);

    Account3 findByUrl(URL url);	
}
