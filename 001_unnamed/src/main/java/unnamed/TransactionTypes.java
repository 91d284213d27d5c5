/*
 * Turns free-text transaction type names into TransactionType2 values using a table of synonym
 * rows. The static block fills the rows once, when the class loads. findType then checks the rows
 * in order and returns the VALUE_LIST element whose index equals the first row that
 * PatternUtils.matchesAny accepts. A row's position is therefore its meaning, so inserting,
 * removing or reordering rows changes the type returned for every row after that point.
 */
package unnamed;

/**
 * Identifies transaction type based on a name of transaction type, converting
 * string identifiers into typed values.
 */
public class TransactionTypes
{

    /** collections of known types. */
    private static String[][] synonyms = new String[16][];
    /**
     * A row's position here is its index into TransactionType2.VALUE_LIST, so rows must stay in
     * that list's order. The array size of 16 must match the number of rows.
     */
    static
    {
        // The index advances once per row and ends at 16. A seventeenth row would throw
        // ArrayIndexOutOfBoundsException while the class loads.
        int index = 0;

        // Row 0 corresponds to VALUE_LIST element 0, row 1 to element 1, and so on down the table.
        TransactionTypes.synonyms[index++] = new String[] { "Check", "CHK",
                                                           "Check Withdrawal",
                                                           "CK" };
        TransactionTypes.synonyms[index++] = new String[] { "Deposit", "DEP",
                                                           "DP" };
        TransactionTypes.synonyms[index++] = new String[] { "ATM", "ATM/Cash",
                                                           "Cash/ATM", "ATM W/D",
                                                           "ATM withdraw",
                                                           "ATM withdrawal",
                                                           "ATM WITHD",
                                                           "ATM WITHDL" };
        TransactionTypes.synonyms[index++] = new String[] { "Withdrawal",
                                                           "Withdraw", "W/D",
                                                           "WITHD", "WITHDL" };
        TransactionTypes.synonyms[index++] = new String[] { "ePayment" };
        // "ACH" also appears in the next row. Because rows are searched in order, an input matched
        // by that shared synonym resolves to this earlier row.
        TransactionTypes.synonyms[index++] = new String[] { "ACH Deposit",
                                                           "ACH DEP", "ACH" };
        TransactionTypes.synonyms[index++] = new String[] { "ACH Withdraw",
                                                           "ACH Withdrawal",
                                                           "ACH W/D", "ACH" };
        TransactionTypes.synonyms[index++] = new String[] { "Transfer",
                                                           "Funds Transfer",
                                                           "xfer" };
        TransactionTypes.synonyms[index++] = new String[] { "Transfer",
                                                           "Funds Transfer",
                                                           "xfer" };
        TransactionTypes.synonyms[index++] = new String[] { "Interest",
                                                           "Interest Payment" };
        TransactionTypes.synonyms[index++] = new String[] { "Dividend",
                                                           "Dividend Payment" };
        TransactionTypes.synonyms[index++] = new String[] { "Buy", "Purchase" };
        TransactionTypes.synonyms[index++] = new String[] { "Sell", "Sale",
                                                           "Redeem" };
        TransactionTypes.synonyms[index++] = new String[] { "Fee", "Charge" };
        TransactionTypes.synonyms[index++] = new String[] { "Credit", "CR", "+",
                                                           "* Credit" };
        TransactionTypes.synonyms[index++] = new String[] { "Debit", "DR", "-",
                                                           "* Debit" };
    }

    /**
     * Maps strings to known transaction types.
     * 
     * @param input string describing the transaction type
     * @return {@link TransactionType2}, null if no matching type is found.
     * 
     * @see TransactionTypes#synonyms
     * @see TransactionType2
     */
    public static TransactionType2 findType( String input )
    {
        // Empty or whitespace-only input returns null without searching. A null input throws
        // NullPointerException at trim.
        if (input.trim().length() == 0)
            return null;
        for (int index = 0, max = TransactionTypes.synonyms.length; index < max; index++)
        {
            // Example: with input "DEP", if row 0 does not match but row 1's "DEP" does, the loop
            // stops at index 1 and returns VALUE_LIST.get(1).
            if (PatternUtils.matchesAny(input, TransactionTypes.synonyms[index],
                                        false))
            {
                // The cast assumes every element of VALUE_LIST is a TransactionType2.
                return (TransactionType2) TransactionType2.VALUE_LIST.get(index);
            }
        }
        // Null is returned only when no row matches.
        return null;
    }

}
