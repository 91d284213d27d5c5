package unnamed;

/**
 * Read and save bank data in xml format.
 */
public class BankXml {
    /**
     * Read a record from xml.
     *
     * @param buffer xml input data
     * @return bank data object
     */
    public static Record readBank(StringBuffer buffer) {
        // simply pass to transaction parser
        return TransactionXml.fromXml(buffer);
    }

    /**
     * Convert a record to XML.
     *
     * @param record record to save
     * @return save file
     */
    public static StringBuffer writeBank(Record record) {
        // record must be a Transaction; any other Record fails the cast with ClassCastException.
        return TransactionXml.toXml(
                (Transaction) record);
    }
}
