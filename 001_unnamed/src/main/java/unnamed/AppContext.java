/*
 * Bundles seven shared collaborators and hands each one out through a getter. The no-argument
 * constructor builds a default set, and the seven-argument constructor takes every collaborator
 * ready-made and stores each in the slot its matching getter reads.
 */
package unnamed;

public class AppContext implements ContextProvider {
    private PropertyIds cookies;
    private EntryContainer documentBuilder;
    private AccountList history;
    private ItemProvider connections;
    private AccountStore storage;
    private ItemCollection preferences;
    private TransactionListener network;

    public PropertyIds getLayoutModel() {return cookies;}
    public AccountList getAccountList() {return history;}
    public ItemProvider getItemProvider() {return connections;}
    public EntryContainer getEntryContainer() {return documentBuilder;}
    public AccountStore getAccountStore() {return storage;}

    public ItemCollection getValidator() { return preferences; }

    public TransactionListener getContext() { return network; }

    public AppContext() {
        cookies = new UserData();
        history = new ItemList();

        documentBuilder = new EntryCollection(new DateRangeLayout());
        // Default categories are added right after the container is created, before any other code
        // can reach it.
        EntryCollection.addDefaultCategories(documentBuilder);

        connections = new TransactionList(new DateRangeLayout(),
            new DateRangeLayout());

        storage = new ItemRegistry();

        preferences = new MemoryPreferences();
        network = new UndoableArrayList();

        // The preferences collection starts with the PrintingPreferences instance, which is filled
        // with its defaults before it is added.
        PrintingPreferences defaults = PrintingPreferences.getInstance();
        PrintingPreferences.populateDefaults(defaults);
        preferences.addItem(defaults);
    }

    public AppContext(PropertyIds p, AccountList at,
        EntryContainer cd, ItemProvider tp, AccountStore d,
        ItemCollection q, TransactionListener c) {
        cookies = p;
        history = at;
        documentBuilder = cd;
        connections = tp;
        storage = d;
        preferences = q;
        network = c;
    }
}
