/*
 * Checks money parsing and display, cent arithmetic beyond the int range, period stepping and
 * register date parsing, and the mapping from bank abbreviations to transaction types. Each test
 * feeds strings or cent counts into the static helpers and compares the results with Amount,
 * SimpleDate or TransactionType2 values, so it relies on equals on those types. None of the tests
 * share state, apart from reading CheckConstants.today for the default year.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Money, dates and transaction types as the register and the web import use them.
 */
public class CoreModelTest {

    @Test
    public void amountsTypedByTheUserAreShownAndReadBack() {
        // The dollar sign and the missing second decimal are accepted on input, and the plain
        // format must parse back to an equal Amount.
        Amount typed = MoneyParser.parse("$1,234.5");
        String shown = CurrencyFormats.plainFormat.format(typed);
        assertEquals("1,234.50", shown);
        assertEquals(typed, MoneyParser.parse(shown));

        // Parentheses mark a negative amount on input, and the paren format writes them back with
        // a dollar sign.
        Amount negative = MoneyParser.parse("(12)");
        assertEquals("($12.00)", CurrencyFormats.parenFormat.format(negative));
        assertEquals(negative, MoneyParser.parse(CurrencyFormats.parenFormat.format(negative)));
    }

    @Test
    public void amountsBeyondTheIntRangeOfCentsKeepTheirValue() {
        // In cents this is 3,000,000,001, above the int maximum of 2,147,483,647, so the cent
        // count must be held in a wider type.
        Amount large = MoneyParser.parse("-30,000,000.01");
        assertEquals("-30,000,000.01", CurrencyFormats.plainFormat.format(large));
        assertEquals("-30000000.01", large.toString());

        // Each operand is minus 2,000,000,000 cents; the sum, minus 4,000,000,000 cents, would
        // overflow an int.
        Amount sum = MoneyParser.fromCents(-2000000000).add2(MoneyParser.fromCents(-2000000000));
        assertEquals("-40000000.00", sum.toString());
        // Minus 4,000,000,000 minus minus 3,999,980,000 leaves minus 20,000 cents.
        assertEquals(MoneyParser.fromCents(-20000), sum.subtract2(MoneyParser.fromCents(-3999980000L)));
    }

    @Test
    public void computedDollarAmountsKeepTheirWholeCents() {
        // In double arithmetic 1.15 times 100 comes out just under 115, so plain truncation would
        // lose a cent; 1.15 times 28 likewise must give 3220.
        assertEquals(MoneyParser.fromCents(115), MoneyParser.fromDollars(1.15));
        assertEquals(MoneyParser.fromCents(3220), MoneyParser.fromDollars(1.15 * 28));
        // fractions of a cent are still dropped
        assertEquals(MoneyParser.fromCents(199), MoneyParser.fromDollars(1.999));
    }

    @Test
    public void quarterlyAndSemiannualDatesStepByWholeMonths() {
        // Months are zero-based here, so 0 is January and 3 is April.
        DateKey jan15 = new SimpleDate(2024, 0, 15);
        assertEquals(new SimpleDate(2024, 3, 15), DateUtils.nextPeriod(jan15, Frequency.quarterly));
        assertEquals(new SimpleDate(2024, 6, 15), DateUtils.nextPeriod(jan15, Frequency.semiannually));
        // Stepping back six months from January crosses into July of the year before.
        assertEquals(new SimpleDate(2023, 6, 15), DateUtils.previousPeriod(jan15, Frequency.semiannually));
    }

    @Test
    public void registerDatesTakeTwoDigitYearsAndDefaultToThisYear() throws Exception {
        // Month 11 is December under the zero-based months, and the two-digit year 07 becomes 2007
        // while 85 becomes 1985.
        DateKey date = DateUtils.parseDate("12/25/07");
        assertEquals(2007, date.getYear());
        assertEquals(11, date.getMonth());
        assertEquals(25, date.getDay());
        assertEquals("12/25/2007", date.toString());

        assertEquals(1985, DateUtils.parseDate("1/2/85").getYear());
        // With no year given, the year comes from CheckConstants.today.
        assertEquals(CheckConstants.today.getYear(), DateUtils.parseDate("3/4").getYear());
    }

    @Test
    public void bankWordsGiveTransactionTypes() {
        assertSame(TransactionType2.CHECK, TransactionTypes.findType("CHK"));
        assertTrue(TransactionTypes.findType("W/D").isDebit());
        assertFalse(TransactionTypes.findType("DEP").isDebit());
        assertSame(TransactionType2.TRANSFER, TransactionTypes.findType("xfer"));
        assertSame(TransactionType2.DEBIT, TransactionTypes.findType("DR"));
        // "ACH" is listed for deposits and withdrawals; the first row wins
        assertSame(TransactionType2.AMBIGUOUS, TransactionTypes.findType("ACH"));
        // A word with no matching row gives null, not a default type.
        assertNull(TransactionTypes.findType("Groceries"));
    }
}
