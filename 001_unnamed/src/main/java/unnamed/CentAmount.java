/*
 * Implements Amount over a final int of cents, so an instance's value never changes after
 * construction. Arithmetic with another CentAmount stays in integer cents; mixed with other Amount
 * types it goes through BigDecimal at scale 2, and add2 and subtract2 build their results with
 * MoneyParser.fromCents from a long. Comparison and equality go by numeric value, and the display
 * text is built once and cached.
 */
package unnamed;

import java.math.BigDecimal;

/** An amount stored as an integer number of cents. */
public final class CentAmount implements Amount {
  private final int cents;
  private String cachedText;

  public static final CentAmount of(int cents) {
    return new CentAmount(cents);
  }

  /**
   * The text is a whole number of cents: "1234" gives 12.34, while "12.34" throws
   * NumberFormatException.
   */
  public static final CentAmount parse(String text) {
    int cents = Integer.parseInt(text);
    return new CentAmount(cents);
  }

  public final BigDecimal toBigDecimal() {
    return BigDecimal.valueOf(this.cents, 2);
  }

  public final int getCents() {
    return this.cents;
  }

  public final Amount add2(Amount v) {
    if (v instanceof CentAmount) {
      int value = ((CentAmount)v).cents;
      // The sum is taken as a long, so one beyond the int range goes to MoneyParser instead of
      // wrapping.
      return MoneyParser.fromCents((long)this.cents + (long)value);
    } else {
      // The unscaled value of the sum is read as cents, which fits when the sum has scale 2: 12.34
      // + 1.00 is 13.34, giving 1334.
      return MoneyParser.fromCents(this.toBigDecimal().add(v.toBigDecimal()).unscaledValue().longValue());
    }
  }

  public final Amount subtract2(Amount v) {
    if (v instanceof CentAmount) {
      return MoneyParser.fromCents((long)this.cents - ((CentAmount)v).cents);
    } else {
      return MoneyParser.fromCents(this.toBigDecimal().subtract(v.toBigDecimal()).unscaledValue().longValue());
    }
  }

  public final Amount negate() {
    return new CentAmount(-this.cents);
  }

  /**
   * Arguments that are not CentAmount are cast to Amount and compared through BigDecimal, whose
   * compareTo ignores scale.
   */
  public final int compareTo(Object o) {
    if (o instanceof CentAmount) {
      int c = ((CentAmount)o).cents;
      if (this.cents == c) {
        return 0;
      } else {
        return this.cents < c ? -1 : 1;
      }
    } else {
      Amount v = (Amount)o;
      return this.toBigDecimal().compareTo(v.toBigDecimal());
    }
  }

  public final boolean equals(Object o) {
    // Equal to any Amount of the same value, not only to other CentAmount instances.
    if (o instanceof Amount) {
      boolean b = false;
      if (this.compareTo(o) == 0) {
        b = true;
      }

      return b;
    } else {
      return false;
    }
  }

  public final String toString() {
    if (this.cachedText == null) {
      this.formatText();
    }

    return this.cachedText;
  }

  private final void formatText() {
    StringBuffer text = new StringBuffer();
    // Widening to long before Math.abs keeps the magnitude of Integer.MIN_VALUE positive.
    text.append(Math.abs((long)this.cents));

    // Padding to three digits leaves at least one digit before the point: -5 becomes "005", then
    // "0.05", then "-0.05"; 1234 becomes "12.34".
    while(text.length() < 3) {
      text.insert(0, '0');
    }

    text.insert(text.length() - 2, '.');
    if (this.cents < 0) {
      text.insert(0, '-');
    }

    this.cachedText = text.toString();
  }

  public final double toDouble() {
    return (double)this.cents / 100.0D;
  }

  public final Amount multiply(Amount v) {
    return this.compareTo(v) >= 0 ? this : v;
  }

  private final void clearCache() {
    this.cachedText = null;
  }

  public CentAmount(int cents) {
    super();
    this.clearCache();
    this.cents = cents;
  }
}
