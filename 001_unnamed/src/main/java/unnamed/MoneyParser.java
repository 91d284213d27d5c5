/*
 * Turns typed amount text and doubles into Amount values counted in cents, using the int-based
 * CentAmount when the count fits an int and Money otherwise. parse trims, lowercases and rewrites
 * a dr or cr marker before scanning the text one character at a time.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyParser {


  public static Amount fromCents(int cents) {
    return CentAmount.of(cents);
  }


  public static Amount fromCents(long cents) {
    // Amounts within the int range of cents use the int-based CentAmount.
    if (cents <= Integer.MAX_VALUE && cents >= Integer.MIN_VALUE) {
      return CentAmount.of((int)cents);

    } else {
      return Money.fromCents(cents);
    }
  }


  /**
   * Worked cases: "$1,234.5" keeps digits "12345" with one decimal, pads to "123450" and gives
   * 123450 cents; "(12)" stops at ')' and gives -1200; "1 2" and any letter give null, as does
   * text with no digits.
   */
  public static Amount parse(String amount) {
    amount = amount.trim();

    amount = normalizeCreditDebit(amount.toLowerCase());

    int endIndex = amount.length();
    boolean negative = false, sawPoint = false;
    StringBuffer buffer = new StringBuffer(endIndex);
    int decimals = 0;
    boolean spaceEncountered = false;
    for (int i = 0; i < endIndex; i++) {
      char c = amount.charAt(i);
      if (Character.isDigit(c)) {
        // A digit after a space that followed earlier digits rejects the text.
        if ((c != ' ') && spaceEncountered) {
          return null;
        }
        // Digits past the second decimal are dropped, not rounded, so "1.999" keeps "199".
        if (!sawPoint || (sawPoint && (decimals < 2))) {
          buffer.append(c);
          if (sawPoint) {
            decimals++;
          }
        }
      } else if ((c == '-') && ((buffer.length() == 0) || (i == (endIndex - 1)))) {
        negative = true;

      } else if ((c == '(')) {
        // Moving endIndex to the closing parenthesis makes the loop ignore everything after it.
        int end = amount.indexOf(')', i + 1);
        if ((end > 0) && (buffer.length() == 0)) {
          negative = true;
          endIndex = end;
        }
      } else if (c == '.') {
        sawPoint = true;

      } else if (c == ' ') {
        if (buffer.length() != 0) {
          spaceEncountered = true;
        }
      } else if ((c != '$') && (c != ',') && (c != '+')) {
        return null;
      }
    }
    Amount value;
    if (sawPoint) {
      while (decimals < 2) {
        buffer.append('0');
        decimals++;
      }
      // "5." pads to "500" cents and ".5" to "50"; a digit string longer than a long can hold
      // makes Long.parseLong throw NumberFormatException.
      value = fromCents(Long.parseLong(buffer.toString()));

    } else {
      if (buffer.length() == 0) {
        value = null;

      } else {
        // Without a point the digits are whole dollars, so "12" becomes 1200 cents.
        value = fromCents(Long.parseLong(buffer.toString()) * 100);
      }
    }
    if ((value != null) && negative) {
      value = value.negate();
    }
    return value;
  }


  /**
   * Fractions of a cent are truncated toward zero, so 1.999 becomes 199 cents.
   */
  public static Amount fromDollars(double dollars) {
    // Rounding to four places first drops the binary noise of a computed amount, such as
    // 32.199999999999996 for 1.15 * 28, before the truncation.
    BigDecimal cents = BigDecimal.valueOf(dollars).movePointRight(2).setScale(4, RoundingMode.HALF_UP);
    // Negative amounts truncate toward zero too: -1.999 gives -199 cents.
    return fromCents(cents.setScale(0, RoundingMode.DOWN).longValue());
  }


  // replaces a "dr" (debit) marker with '-' or a "cr" (credit) marker with '+'
  private static final String normalizeCreditDebit(String amount) {
    // Only the first "dr" is replaced, and "cr" is looked for only when no "dr" is present; "12.00
    // dr" becomes "12.00 -", a trailing minus that parse accepts.
    int index = amount.indexOf("dr");
    if (index >= 0) {
      StringBuffer buffer = new StringBuffer(amount);
      buffer.setCharAt(index, '-');
      buffer.deleteCharAt(index + 1);
      amount = buffer.toString();

    } else {
      index = amount.indexOf("cr");
      if (index >= 0) {
        StringBuffer buffer = new StringBuffer(amount);
        buffer.setCharAt(index, '+');
        buffer.deleteCharAt(index + 1);
        amount = buffer.toString();
      }
    }
    return amount;
  }
}
