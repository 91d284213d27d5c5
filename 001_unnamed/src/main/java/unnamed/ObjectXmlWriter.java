/*
 * Serializes an object to a StringBuffer by testing it against seven types in a fixed order and
 * delegating to the first matching writer. An object of several of these types is therefore
 * written by the earliest match.
 */
package unnamed;

public class ObjectXmlWriter implements ValueFormatter {

    public StringBuffer format( Object val ) {
        if ( val instanceof AccountList ) {
            return AccountListCodec.writeAccounts( (AccountList) val );
        } else if ( val instanceof EntryContainer ) {
            return BudgetXml.toXml( (EntryContainer) val );
        } else if ( val instanceof ItemProvider ) {
            return AutomatorXml.format( (ItemProvider) val );
        } else if ( val instanceof AccountStore ) {
            return WebSiteParser.toXml( (AccountStore) val );
        } else if ( val instanceof ItemCollection ) {
            return PreferencesParser.format( (ItemCollection) val );
        } else if ( val instanceof TransactionListener ) {
            return UndoableListXml.toXml( (TransactionListener) val );
        } else if ( val instanceof PropertyIds ) {
            return CommandFactory.serialize( (PropertyIds) val );
        }
        // Any other value, null included, yields an empty buffer.
        return new StringBuffer();
    }

}
