/*
 * Assembles transaction records from labelled tokens. handle routes each token by its line code
 * into the current record, setting payee, number, amount, type or dates; reset closes that record,
 * keeps and finishes it only if it passes its checks, and starts a new one. typeFlags collects the
 * directions seen since reset4, steers how later signs and types are read, and through addFlag can
 * retype records already kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class TransactionBuilder implements EventSink
{
    /**
     * Bits OR-ed into typeFlags; a value of 3 means both directions have been seen.
     */
    private final static int DEBIT  = 0x01;
    private final static int CREDIT = 0x02;

    private List transactions;

    private StatementPresenter current = SpecialAccount.createEmpty();
    /**
     * Directions seen since construction or reset4; reset leaves it untouched, so it spans every
     * record.
     */
    private int typeFlags;
    /**
     * Highest amountCount among kept records; it stays 0 while only records without counted fields
     * are kept.
     */
    private int count;
    /**
     * Tokens with codes 3 or 5 to 11 seen for the current record, including ones that are then
     * skipped.
     */
    private int amountCount;

    /**
     * Last token applied, or last type-16 token; applyDate reads it as the label in front of a
     * date.
     */
    private KeyParser previousToken;

    /**
     * Set when a non-description token mentions pending or cancel; reset then drops the record.
     */
    public boolean ignored;

    public StatementPresenter[] getTransactions()
    {
        return( (StatementPresenter[]) transactions.toArray( new StatementPresenter[ transactions.size() ] ) );
    }

    public int getCount()
    {
        return( count );
    }

	/**
	 * Unlike reset, this also empties the kept records and clears typeFlags and count;
	 * previousToken stays.
	 */
	public void reset4()
    {
        transactions.clear();
        current = SpecialAccount.createEmpty();
        typeFlags = 0;
        amountCount = 0;
        count = 0;
        ignored = false;
    }

    @Override
	public void handle(final DataLabel line, final KeyParser token)
    {
        final int code = line.getCount();

        // Counted before the returns below, so type-16 tokens and ignored lines still count.
        if (isAmountType(code))
        {
            amountCount++;
        }

        // Type-16 tokens are not applied; they only become the label context that applyDate reads.
        if (token.getCount() == 16)
        {
            previousToken = token;
            return;
        }

        final String description = token.getDescription().toLowerCase();

        // Code 3 is exempt, so such words in a description column still reach applyDescription;
        // this return leaves previousToken unchanged.
        if (code != 3 &&
            (description.indexOf("pending") >= 0 || description.indexOf("cancel") >= 0))
        {
            ignored = true;
            return;
        }

        final Object data = token.getRaw();
        final int tokenType = token.getCount();

        switch (code)
        {
        case -1:
            applyTypedValue(data, tokenType);
            break;
        case 3:
        case 20:
            applyDescription(token, tokenType);
            break;
        case 5:
        	applyAmountWithSign(line, data);
            break;
        case 6:
        	applyTypeValue(data, tokenType);
            break;
        case 7:
        	applyDueDate(data);
            break;
        case 8:
        	applyPostDate(data);
            break;
        case 9:
        	applyCheckNumber(data);
            break;
        case 10:
        	applyPayer(data);
            break;
        case 11:
        	applyPayee(data);
            break;
        // Code 18 returns before previousToken is updated.
        case 18:
        	return;

		default:
			break;
        }

        previousToken = token;
    }

	private final void applyTypedValue(final Object data,
			final int tokenType) {
		// Token type 14 saves the value's text as the number, and the class tests below still run,
		// so an Amount, for example, can set both number and amount.
		if (tokenType == 14)
        {
            current.setNumber( data.toString() );
        }

        if (data instanceof Amount)
        {
        	applyBalance(data);
        }

        if (data instanceof DateKey)
        {
            applyDate(data);
        }

        if (data instanceof TransactionType2)
        {
        	applyAmount(data);
        }

        if (data instanceof String && current.getPayee() == null && data != null)
        {
            current.setPayee( data.toString() );
        }
	}

	private final void setPayeeIfMissing(final Object data) {
		if (current.getPayee() == null && data != null)
        {
            current.setPayee( data.toString() );
        }
	}

	/**
	 * Applies a type value from a generic token, first using its text as payee if none is set.
	 * Once typeFlags holds any direction, the new type is dropped when the record has no type or
	 * has one of the other direction. Otherwise a current type of the other direction goes through
	 * flipType, and one of the same direction is kept rather than replaced. The result is flagged;
	 * a credit first makes a negative amount positive.
	 */
	private final void applyAmount(final Object data) {
		setPayeeIfMissing(data.toString());
		final TransactionType2 newCode = (TransactionType2) data;
		TransactionType2 oldCode = current.getType();

		if (oldCode != null)
		{
		    if (typeFlags > 0 && oldCode.isDebit() != newCode.isDebit())
		    {
		        return;
		    }

		    if (newCode.isDebit() != oldCode.isDebit())
		    {
		        oldCode = flipType( oldCode );
		    }
		}
		else
		{
		    if (typeFlags > 0)
		    {
		        return;
		    }

		    oldCode = newCode;
		}

		if (oldCode.isDebit())
		{
		    addFlag( DEBIT );
		}
		else
		{
		    final Amount amount = current.getAmount();

		    if (amount != null && amount.compareTo( CheckConstants.nullValue ) < 0)
		    {
		        final Amount norm = amount.negate();
		        current.setAmount( norm );
		    }

		    addFlag( CREDIT );
		}

		setTypeAdjusted( oldCode );
	}

	private final void applyDate(final Object data) {
		// A date that follows a label ending in "date" or "date:", one mentioning "due" or "as
		// of", or one pairing "next"/"last" with date, balance, statement or "on" is dropped;
		// "Statement date:" is one example.
		if (previousToken != null)
		{
		    final String description = previousToken.getDescription().toLowerCase();

		    if (description.endsWith( "date" ) ||
		        description.endsWith( "date:" ) ||
		        description.indexOf( "due" ) >= 0 ||
		        description.indexOf( "as of" ) >= 0 ||
		        ((description.indexOf( "next" ) >= 0 || description.indexOf( "last" ) >= 0) &&
		            (description.indexOf( "date" ) >= 0 ||
		             description.indexOf( "balance" ) >= 0 ||
		             description.indexOf( "statement" ) >= 0 ||
		             description.indexOf( "on" ) >= 0)))
		    {
		        // not a transaction date
		        return;
		    }
		}

		// The earlier of two dates becomes the date and the later the posted date. D1 alone sets
		// both to D1; a later D2 then gives date D1 and posted D2, while an earlier or equal D0
		// gives date D0 and posted D1.
		final DateKey date = (DateKey) data;
		final DateKey last = current.getPostedDate();

		if (last != null && date.compareTo( last ) <= 0)
		{
			current.setDate( date );	
		} else {
			current.setPostedDate( date );
			current.setDate( last );	
		}

		if (current.getDate() == null)
		{
		    current.setDate( date );
		}
	}

	/**
	 * Only the first amount of a record is taken. A negative one flags DEBIT. While only CREDIT
	 * has been flagged, a positive one is negated, so 50 becomes -50. A negative result turns
	 * positive again if the record already has a type; otherwise finishRecord later reads the
	 * sign.
	 */
	private final void applyBalance(final Object data) {
		if (current.getAmount() == null)
		{
		    Amount amount = (Amount) data;

		    if (amount.compareTo( CheckConstants.nullValue ) < 0)
		    {
		        addFlag( DEBIT );
		    }
		    else
		    {
		        if (typeFlags == CREDIT)
		        {
		            // change to debit
		            if ((typeFlags & DEBIT) != DEBIT)
		            {
		                amount = amount.negate();
		            }
		        }
		    }

		    if (amount.compareTo( CheckConstants.nullValue ) < 0 && current.getType() != null)
		    {
		        amount = amount.negate();
		    }

		    current.setAmount( amount );
		}
	}

	/**
	 * Token types 12 and 13 leave the payee alone; any other token type overwrites it, even if set
	 * before, with the normalised, trimmed token description.
	 */
	private final void applyDescription(final KeyParser token, final int tokenType) {
		if (tokenType != 13 && tokenType != 12)
		{
		    String description = TextUtil.normalize( token.getDescription() ).trim();
		    current.setPayee( description );
		}
	}
    
    /**
     * A missing or debit type becomes CREDIT via setTypeAdjusted, which may flip it when the
     * stored amount is negative.
     */
    private final void applyPayer(Object data) {
		current.setPayee( data.toString() );

		TransactionType2 oldCode = current.getType();

		if (oldCode == null || oldCode.isDebit())
		{
		    setTypeAdjusted( TransactionType2.CREDIT );
		}
	}

	private final void applyPayee(Object data) {
		// A payee column; the value is stored as payee.
		current.setPayee( data.toString() );

		if (current.getType() == null)
		{
		    setTypeAdjusted( TransactionType2.DEBIT );
		}
	}
	
	/**
	 * Uses setType, not setTypeAdjusted, so a negative amount stays negative and does not affect
	 * the type here.
	 */
	private final void applyCheckNumber(Object data) {
		String number = data.toString();

		if (current.getType() == null)
		{
		    current.setType( TransactionType2.DEBIT );
		}

		current.setNumber( number );
	}
	
	private final void applyTypeValue(final Object data, final int tokenType) {
		// Token type 15 forces CREDIT without reading data; any other token type needs data to be
		// a TransactionType2, whose direction is flagged before the type is stored.
		if (tokenType == 16 || tokenType == 15)
		{
		    setTypeAdjusted( TransactionType2.CREDIT );
		}
		else
		{
		    TransactionType2 type = (TransactionType2) data;

		    if (type.isDebit())
		    {
		        addFlag( DEBIT );
		    }
		    else
		    {
		        final Amount amount = current.getAmount();

		        if (amount != null && amount.compareTo( CheckConstants.nullValue ) < 0)
		        {
		            final Amount norm = amount.negate();
		            current.setAmount( norm );
		        }

		        addFlag( CREDIT );
		    }

		    setTypeAdjusted( type );
		}
	}

	/**
	 * Takes the direction from the column label on line, not from the token. With label
	 * "withdrawal" and amount 25, the debit group makes it -25 and flags DEBIT. With no type, the
	 * record keeps -25 for finishRecord to read as a debit. A non-debit type is flipped instead,
	 * and the amount is negated back to 25.
	 */
	private final void applyAmountWithSign(final DataLabel line, final Object data) {
		Amount amount = (Amount) data;
		final String description = line.getDescription().toLowerCase();

		if (amount.compareTo( CheckConstants.nullValue ) < 0)
		{
		    addFlag( DEBIT );
		}
		else
		{
		    if (typeFlags == CREDIT)
		    {
		        // change to debit
		        if ((typeFlags & DEBIT) != DEBIT)
		        {
		            amount = amount.negate();
		        }
		    }
		}

		TransactionType2 type = current.getType();

		// Matching is by substring, so one description can match both groups; "checking" contains
		// "check" and "in", and the debit group is tested first and takes precedence.
		if (description.indexOf( "debit" ) >= 0 ||
		    description.indexOf( "withdraw" ) >= 0 ||
		    description.indexOf( "out" ) >= 0 ||
		    description.indexOf( "charge" ) >= 0 ||
		    description.indexOf( "check" ) >= 0 ||
		    description.equals( "dr" ))
		{
		    if (amount.compareTo( CheckConstants.nullValue ) > 0)
		    {
		        amount = amount.negate();
		    }

		    if (type != null)
		    {
		        if (!type.isDebit())
		        {
		            type = flipType( type );
		        }

		        amount = amount.negate();
		    }

		    addFlag( DEBIT );
		}

		else if (description.indexOf( "credit" ) >= 0 ||
		    description.indexOf( "deposit" ) >= 0 ||
		    description.indexOf( "in" ) >= 0 ||
		    description.equals( "cr" ))
		{
		    if (amount.compareTo( CheckConstants.nullValue ) < 0)
		    {
		        amount = amount.negate();
		    }

		    if (type != null)
		    {
		        if (type.isDebit())
		        {
		            type = flipType( type );
		        }
		    }

		    addFlag( CREDIT );
		}

		current.setAmount( amount );
		current.setType( type );
	}

	/**
	 * Code 8 always sets the transaction date and fills the posted date only when it is missing;
	 * applyDueDate, for code 7, does the reverse.
	 */
	private final void applyPostDate(final Object data) {
		final DateKey date = (DateKey) data;
		current.setDate( date );

		if (current.getPostedDate() == null)
		{
		    current.setPostedDate( date );
		}
	}

	private final void applyDueDate(final Object data) {
		final DateKey date = (DateKey) data;
		current.setPostedDate( date );

		if (current.getDate() == null)
		{
		    current.setDate( date );
		}
	}

	/**
	 * Codes 3 and 5 to 11 count toward amountCount; -1, 18, 20 and other codes do not.
	 */
	private final boolean isAmountType(final int code) {
		boolean amountType = false;

		switch (code)
		{
		case 3:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		    amountType = true;
		}

		return amountType;
	}

    @Override
	public boolean canHandle( int pCode )
    {
        return( pCode == 1 ||
                pCode == -1 );
    }

    public void accept( Object pData )
    {
    }

    @Override
	public void reset()
    {
        // Keeps the record only when TransactionUtil.hasAmountAndAccount accepts it, it was not
        // marked ignored, and it had counted fields or no record with counted fields has been kept
        // yet.
        if (TransactionUtil.hasAmountAndAccount( current ) && !ignored && (amountCount > 0  || count == 0))
        {
            // The first kept record with counted fields drops earlier keeps that had none. Two
            // records kept with amountCount 0 leave count at 0; a third with amountCount 2 clears
            // them and sets count to 2. After that, records with amountCount 0 are refused.
            if (count == 0 && amountCount > 0)
            {
                transactions.clear();
            }

            finishRecord();

            transactions.add( current );

            count = Math.max( amountCount, count );
        }

        // A fresh record starts either way; typeFlags and previousToken carry over to it.
        current = SpecialAccount.createEmpty();
        amountCount = 0;
        ignored = false;
    }

	private final void addFlag( int pFlag )
    {
        if ((typeFlags & pFlag) == pFlag)
        {
            return;
        }

        typeFlags |= pFlag;

        // Runs at most once per reset4(), because an already-set flag returns early. Kept records
        // always have a type, so getType() is non-null.
        if (pFlag == CREDIT && (typeFlags & DEBIT) != DEBIT)
        {
            // credit seen before any debit, flip the credit types collected so far
            for (Iterator i = transactions.iterator(); i.hasNext();)
            {
                StatementPresenter q = (StatementPresenter) i.next();
                TransactionType2 type = q.getType();

                if (!type.isDebit())
                {
                    q.setType( flipType( type ) );
                }
            }
        }
    }

	/**
	 * Completes the record in order. In a numbered record with no payee, a DEBIT type becomes
	 * CHECK, and a CHECK gets payee "Check". A payee that is still missing becomes empty. A null,
	 * plain CREDIT or DEBIT, or unnumbered CHECK type is refined from the payee by
	 * parseDescriptor, and a null type is first guessed from the amount sign. The description
	 * defaults to empty.
	 */
	private final void finishRecord() {
		TransactionType2 type = current.getType();

		if (current.getNumber() != null)
		{
		    if (current.getPayee() == null)
		    {
			if (type == TransactionType2.DEBIT)
			{
			    type = TransactionType2.CHECK;
			    setTypeAdjusted( type );
			}

			// Tests the type as updated just above.
			if (type == TransactionType2.CHECK)
			{
			    current.setPayee( "Check" );
			}
		    }
		}

		if (current.getPayee() == null)
		{
		    current.setPayee( "" );
		}

		if (type == null ||
			type == TransactionType2.CREDIT ||
			type == TransactionType2.DEBIT ||
			(type == TransactionType2.CHECK && current.getNumber() == null))
		{
		    if (type == null)
		    {
			int amountSign = current.getAmount().compareTo( CheckConstants.nullValue );
			type = (amountSign < 0) ? TransactionType2.DEBIT : TransactionType2.CREDIT;
		    }

		    type = parseDescriptor( current.getPayee(), type );

		    setTypeAdjusted( type );
		}

		if (current.getDescription() == null)
		{
		    current.setDescription( "" );
		}

		// getType() is non-null here, because a null type was replaced in the block above.
		if (current.getType().isDebit())
		{
		    current.setCategory( Account.getInstance( "Miscellaneous", TransactionType.EXPENSE ) );
		}
		else
		{
		    current.setCategory( Account.getInstance( "Miscellaneous", TransactionType.INCOME ) );
		}
	}

	/**
	 * Swaps PAIRED with PAIRED_OPPOSITE and TRANSFER with TRANSFER_OUT; any other debit type
	 * becomes CREDIT and any other non-debit type becomes DEBIT, so the specific type is lost.
	 */
	private final TransactionType2 flipType( TransactionType2 type )
    {
		TransactionType2 res;
    	
        if (type == TransactionType2.PAIRED)
        {
            res = TransactionType2.PAIRED_OPPOSITE;
        }
        else if (type == TransactionType2.TRANSFER)
        {
           res = TransactionType2.TRANSFER_OUT;
        }
        else if (type == TransactionType2.PAIRED_OPPOSITE)
        {
           res = TransactionType2.PAIRED;
        }
        else if (type == TransactionType2.TRANSFER_OUT)
        {
           res = TransactionType2.TRANSFER;
        }
        else if (type.isDebit())
        {
           res = TransactionType2.CREDIT;
        }
        else
        {
           res = TransactionType2.DEBIT;
        }
        
        return res;
    }

	private final void setTypeAdjusted( TransactionType2 pType )
    {
        // if amount is negative type should be flipped
        final Amount amount = current.getAmount();

        // An amount of -30 with CREDIT stores 30 and flipType(CREDIT), while -30 with a debit type
        // stores 30 and keeps the type.
        if (amount != null && amount.compareTo( CheckConstants.nullValue ) < 0)
        {
            final Amount norm = amount.negate();
            current.setAmount( norm );

            if (!pType.isDebit())
            {
                pType = flipType( pType );
            }
        }

        current.setType( pType );
    }

	/**
	 * Scans the payee split on spaces, '-' and '#', and asks TransactionTypes.findType about each
	 * token. A match other than CREDIT ends the scan. TRANSFER or INTEREST first peeks at the next
	 * token: "to" or "out" gives TRANSFER_OUT and "charge" gives CHARGE. CHECK on an unnumbered
	 * record switches to check mode. A CREDIT match does not end the scan, so a later token
	 * overwrites it, even with null.
	 */
	private final TransactionType2 parseDescriptor( String pDescription, TransactionType2 pType )
    {
        TransactionType2 result = null;
        // In check mode each token is only tried as an integer, and the last numeric one wins.
        // With type CHECK, no number and payee "Check #0042", the number becomes "42" and the
        // CHECK type then stands.
        boolean isCheck = (pType == TransactionType2.CHECK && current.getNumber() == null);

        StringTokenizer tokenizer = new StringTokenizer(pDescription, " -#");
        int tokenCount = tokenizer.countTokens();

        while (tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();

            if (isCheck)
            {
                // assume that check number was just misplaced
                try
                {
                    // Digit runs beyond int range fail to parse and are skipped like words.
                    int number = Integer.parseInt( token );

                    current.setNumber( Integer.toString( number ) );
                    continue;
                }
                catch (NumberFormatException e)
                {
                    // may not be number, continue
                    continue;
                }
            }

            result = TransactionTypes.findType( token );

            if (result == TransactionType2.AMBIGUOUS && tokenCount > 1)
            {
                // not trusted in a description of several words
                result = null;
            }

            if (result != null)
            {
                if (result != TransactionType2.CREDIT)
                {
                    if (result == TransactionType2.TRANSFER && tokenizer.hasMoreTokens())
                    {
						String next = tokenizer.nextToken();

						if (next.equalsIgnoreCase("TO") ||
						    next.equalsIgnoreCase("OUT"))
						{
						    result = TransactionType2.TRANSFER_OUT;
						}

						break;
                    }
                    else
                    if (result == TransactionType2.INTEREST && tokenizer.hasMoreTokens())
                    {
						String next = tokenizer.nextToken();

						if (next.equalsIgnoreCase("CHARGE"))
						{
						    result = TransactionType2.CHARGE;
						}

						break;
                    }
                    else
                    if (result == TransactionType2.CHECK && current.getNumber() == null)
                    {
                        isCheck = true;
                        continue;
                    }

                    break;
                }
            }
            else
            {
                // not a transaction type
                continue;
            }
        }

        // A found type replaces pType only when its direction matches, except that a CREDIT found
        // while typeFlags is 0 is taken as is.
        if (result != null)
        {
            if (result != TransactionType2.CREDIT || typeFlags != 0)
            {
                if (result.isDebit() != pType.isDebit())
                {
                    result = pType;
                }
            }
        }
        else
        {
            result = pType;
        }

        if (result == TransactionType2.CHECK && current.getNumber() == null)
        {
            // check without a number falls back to the generic debit type
            result = TransactionType2.DEBIT;
        }

        return( result );
    }

    public TransactionBuilder()
    {
        transactions = new ArrayList();
        count = 0;
        ignored = false;
    }
}
