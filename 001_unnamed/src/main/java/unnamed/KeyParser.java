/*
 * Turns one imported text field into a typed value, kept in raw with a kind code, together with
 * the original text, a selected flag and a list of objects attached by setTarget. parse tries a
 * date first, then a whole number or money amount, then a transaction type, and otherwise keeps
 * the text itself. from accepts either an existing instance or a DataLabel to parse. equals and
 * hashCode compare raw, kind, flag and the attached list, but not the original text.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

public class KeyParser
    implements ImportItem
{

    public static final KeyParser EMPTY = new KeyParser("");
    public static final int KIND_NONE = -1;
    public static final int KIND_TRANSACTION_TYPE = 11;
    public static final int KIND_AMOUNT = 12;
    public static final int KIND_DATE = 13;
    public static final int KIND_INTEGER = 14;
    public static final int KIND_TEXT = 15;
    public static final int KIND_EMPTY = 16;
    /**
     * Public and not final, so reassigning it changes the years given to later dates that parse
     * with a year of 1980 or earlier.
     */
    public static DateKey defaultDate;
    /**
     * Scratch calendar; its starting date is overwritten by setTime on every use.
     */
    private static final Calendar calendar = new GregorianCalendar(2004, 0, 1);
    private Object raw;
    private int kind;
    private boolean flag;
    private String text;
    private List notes;

    public static KeyParser parse(String source)
    {
        KeyParser result = null;
        // Parsing uses the cleaned text, while the unchanged source is stored as the description
        // at the end.
        String text = TextUtil.normalize(TextUtil.strip(source));
        Date date = DateUtils.parseLooseDate(text);
        if(date != null)
            result = new KeyParser(date);
        if(result == null)
        {
            int place = text.indexOf('.');
            boolean flag = false;
            if(text.indexOf('$') >= 0)
                flag = true;
            // Example: "12" has no point and no dollar sign, so it becomes a BigInteger of kind
            // 14; "12.50" and "$5" go to MoneyParser; "12." ends in its point, so it tries
            // BigInteger, which rejects it, and falls through to the type lookup.
            if((place < 0 || place >= text.length() - 1) && !flag)
            {
                try
                {
                    BigInteger number = new BigInteger(text);
                    result = new KeyParser(number);
                }
                catch(NumberFormatException numberformatexception) { }
            } else
            {
                Amount money = MoneyParser.parse(text);
                if(money != null)
                    result = new KeyParser(money);
            }
        }
        if(result == null)
        {
            TransactionType2 type = TransactionTypes.findType(text);
            if(type != null)
                result = new KeyParser(type);
        }
        // Only reached when nothing else matched, so the text becomes KIND_TEXT, or KIND_EMPTY
        // when it has no characters.
        if(result == null)
            result = new KeyParser(text);
        result.text = source;
        return result;
    }

    public Object getRaw()
    {
        return raw;
    }

    /**
     * Returns the kind code set by the constructor, from 11 to 16.
     */
    public int getCount()
    {
        return kind;
    }

    public String getDescription()
    {
        return text;
    }

    public boolean isSelected()
    {
        return flag;
    }

    public void setSelected(boolean flag)
    {
        this.flag = flag;
    }

    public List getTransactions()
    {
        return notes != null ? notes : Collections.EMPTY_LIST;
    }

    /**
     * Creates the list on first use; until then getTransactions returns the shared empty list.
     */
    public void setTarget(Object source)
    {
        if(notes == null)
            notes = new LinkedList();
        notes.add(source);
    }

    public String toString()
    {
        // Shows the parsed value, not the original text, which getDescription gives.
        return getRaw().toString();
    }

    public int hashCode()
    {
        int result = 0;
        if(raw != null)
            result = 1000003 * result + raw.hashCode();
        result = 1000003 * result + kind;
        result = 1000003 * result + (flag ? 1 : 0);
        if(notes != null)
            result = 1000003 * result + notes.hashCode();
        return result;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        if(obj.getClass() != getClass())
            return false;
        KeyParser other = (KeyParser)obj;
        if(raw == null)
        {
            if(other.raw != null)
                return false;
        } else
        if(!raw.equals(other.raw))
            return false;
        if(kind != other.kind)
            return false;
        if(flag != other.flag)
            return false;
        if(notes == null)
        {
            if(other.notes != null)
                return false;
        } else
        if(!notes.equals(other.notes))
            return false;
        return true;
    }

    public static KeyParser from(Object value)
    {
        if(value instanceof KeyParser)
            return (KeyParser)value;
        // Any object that is neither a KeyParser nor a DataLabel makes this cast throw
        // ClassCastException.
        DataLabel line = (DataLabel)value;
        KeyParser result = parse(line.getDescription());
        result.setSelected(line.isSelected());
        return result;
    }

    public KeyParser(Amount money)
    {
        // 12 is the value of KIND_AMOUNT; the other constructors likewise write the KIND_ values
        // as literals.
        kind = 12;
        raw = money;
        flag = false;
    }

    /**
     * Years up to 1980 are replaced. The year comes from defaultDate.getYear(), minus one when the
     * parsed month is after defaultDate.getMonth(), or is equal to it with a day of month above
     * defaultDate.getDay(). Example: with 2005, 3 and 10, parsed month 5 gives 2004 and month 3
     * day 10 gives 2005.
     */
    public KeyParser(Date date)
    {
        kind = 13;
        // The calendar is shared by the scouts' threads, so it is set and read under its lock.
        synchronized(calendar)
        {
        calendar.setTime(date);
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; MONTH counts from 0.
        int year = calendar.get(1);
        if(year <= 1980)
        {
            year = defaultDate.getYear();
            int diff = calendar.get(2) - defaultDate.getMonth();
            if(diff > 0 || diff == 0 && calendar.get(5) > defaultDate.getDay())
                year--;
        }
        raw = new SimpleDate(year, calendar.get(2), calendar.get(5));
        }
    }

    public KeyParser(TransactionType2 type)
    {
        kind = 11;
        raw = type;
    }

    public KeyParser(String text)
    {
        if(text.length() > 0)
            kind = 15;
        else
            kind = 16;
        raw = text;
    }

    public KeyParser(BigInteger bigint)
    {
        kind = 14;
        raw = bigint;
    }

    static 
    {
        defaultDate = CheckConstants.today;
    }
}
