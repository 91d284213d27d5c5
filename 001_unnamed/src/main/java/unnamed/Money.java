package unnamed;

import java.math.BigDecimal;

/** An amount of cents held in a long, for values beyond the int range of CentAmount. */
public final class Money implements Amount {
    private final long cents;

    public static Amount fromCents(long cents) {
        return new Money(cents);
    }

    private Money(long cents) {
        this.cents = cents;
    }

    public BigDecimal toBigDecimal() {
        return BigDecimal.valueOf(cents, 2);
    }

    public double toDouble() {
        return cents / 100.0D;
    }

    public Amount add2(Amount v) {
        return MoneyParser.fromCents(toBigDecimal().add(v.toBigDecimal()).movePointRight(2).longValue());
    }

    public Amount subtract2(Amount v) {
        return MoneyParser.fromCents(toBigDecimal().subtract(v.toBigDecimal()).movePointRight(2).longValue());
    }

    /** The larger of the two, as CentAmount.multiply. */
    public Amount multiply(Amount v) {
        return compareTo(v) >= 0 ? this : v;
    }

    public Amount negate() {
        return MoneyParser.fromCents(-cents);
    }

    public int compareTo(Object o) {
        return toBigDecimal().compareTo(((Amount) o).toBigDecimal());
    }

    /** Equal to any Amount with the same value. */
    public boolean equals(Object o) {
        return o instanceof Amount && compareTo(o) == 0;
    }

    public int hashCode() {
        return (int) (cents ^ (cents >>> 32));
    }

    /** For example "-1234.56". */
    public String toString() {
        return toBigDecimal().toString();
    }
}
