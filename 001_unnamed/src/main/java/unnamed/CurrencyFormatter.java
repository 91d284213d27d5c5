package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats amounts with grouping and two decimals, "-1,234.56", which MoneyParser reads back. The
 * parenthesis form adds the currency symbol and shows negatives as "($1,234.56)".
 */
public final class CurrencyFormatter {
    private final boolean parensForNegative;
    private final DecimalFormat format =
        new DecimalFormat("###,##0.00", new DecimalFormatSymbols(Locale.US));

    public CurrencyFormatter(boolean parensForNegative) {
        this.parensForNegative = parensForNegative;
    }

    public synchronized String format(Amount amount) {
        BigDecimal value = amount.toBigDecimal();
        if (!parensForNegative) {
            return format.format(value);
        }
        String text = CheckConstants.CURRENCY_SYMBOL + format.format(value.abs());
        return value.signum() < 0 ? "(" + text + ")" : text;
    }
}
