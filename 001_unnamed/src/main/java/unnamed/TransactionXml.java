/*
 * Converts a Transaction to and from tagged text inside a transaction element, one tag per line.
 * toXml writes the type as its index in TransactionType2.VALUE_LIST, the flags as status, the
 * number as id, the payee as description and the description as memo. The category goes through
 * BudgetCategoryCodec, the dates through DateXml, and the amount is written as text. fromXml reads
 * the same tags back and builds a SpecialAccount, returning null when no transaction element is
 * found.
 */
package unnamed;

public class TransactionXml {
    
    public static Transaction fromXml( StringBuffer buffer ) {
        final String TRANSACTION_OPEN = "<transaction>";
        final String TRANSACTION_CLOSE = "</transaction>";
        String s = TextUtil.extractBetween( TRANSACTION_OPEN, TRANSACTION_CLOSE, buffer );
        if ( s == null ) return null;
        StringBuffer buffer2 = new StringBuffer( s );
        int type;
        int status;
        String id;
        String description;
        String memo;
        DateKey transDate;
        DateKey postDate;
        Amount amount;
        Transaction result = null;
        LedgerEntry category;

        
        // A missing type or status tag makes Integer.parseInt throw NumberFormatException.
        type = Integer.parseInt( TextUtil.extractBetween( "<type>", "</type>", buffer2 ) );
        TransactionType2 type2 = (TransactionType2) TransactionType2.VALUE_LIST.get( type );
        status = Integer.parseInt( TextUtil.extractBetween( "<status>", "</status>", buffer2 ) );
        id = TextUtil.extractBetween( openTags[0], closeTags[0], buffer2 );
        // toXml appends a null number as the text "null", which is turned back into null here.
        if ( id == null || id.equals( "null" ) ) id = null;
        description = TextUtil.extractBetween( openTags[1], closeTags[1], buffer2 );
        memo = TextUtil.extractBetween( openTags[2], closeTags[2], buffer2 );
        category = BudgetCategoryCodec.readBudgetCategory( buffer2 );
        // Text without a category in the codec's form falls back to a plain category tag, with
        // EXPENSE or INCOME chosen by whether the type is an expense.
        if ( category == null ) {
            String name = TextUtil.extractBetween( openTags[3], closeTags[3], buffer2 );
            category = Account.getInstance( name, ( type2.isExpense() ? TransactionType.EXPENSE : TransactionType.INCOME ) );
        }
        transDate = DateXml.parse( TextUtil.extractBetween( "<trans_date>", "</trans_date>", buffer2 ) );
        postDate = DateXml.parse( TextUtil.extractBetween( "<post_date>", "</post_date>", buffer2 ) );
        amount = MoneyParser.parse( TextUtil.extractBetween( "<amount>", "</amount>", buffer2 ) );
        
        result = new SpecialAccount(
            type2, status, id, description, memo, category, transDate, postDate, amount
        );
        return result;
    }
    
    /**
     * Parallel to closeTags: index i opens the field that closeTags[i] closes.
     */
    private static final String[] openTags = new String[] {
        "<id>", "<description>", "<memo>", "<category>"
    };
    
    private static final String[] closeTags = new String[] {
        "</id>", "</description>", "</memo>", "</category>"
    };
    
    public static StringBuffer toXml( Transaction t ) {
        StringBuffer buffer = new StringBuffer( "<transaction>" ).append( '\n' );
        buffer.append( "<type>" ).append( TransactionType2.VALUE_LIST.indexOf( t.getType() ) ).append( "</type>" ).append( '\n' );
        buffer.append( "<status>" ).append( t.getFlags() ).append( "</status>" ).append( '\n' );
        buffer.append( "<id>" ).append( t.getNumber() ).append( "</id>" ).append( '\n' );
        buffer.append( "<description>" ).append( t.getPayee() ).append( "</description>" ).append( '\n' );
        buffer.append( "<memo>" ).append( t.getDescription() ).append( "</memo>" ).append( '\n' );
        // getCategory must return a LedgerEntry, or this cast throws ClassCastException.
        buffer.append( BudgetCategoryCodec.writeBudgetCategory( (LedgerEntry) t.getCategory() ) );
        buffer.append( "<trans_date>" ).append( DateXml.format( t.getDate() ) ).append( "</trans_date>" ).append( '\n' );
        buffer.append( "<post_date>" );
        DateKey postDate = t.getPostedDate();
        // With no posted date the post_date tags are written empty.
        if ( postDate != null ) buffer.append( DateXml.format( postDate ) );
        buffer.append( "</post_date>" ).append( '\n' );
        buffer.append( "<amount>" ).append( t.getAmount() ).append( "</amount>" ).append( '\n' );
        buffer.append( "</transaction>" );
        return buffer;
    }
}
