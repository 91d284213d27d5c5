/*
 * Declares a comparable amount with BigDecimal and double views plus add, subtract, multiply and
 * negate.
 */
package unnamed;

import java.math.BigDecimal;

public interface Amount extends Comparable {

    BigDecimal toBigDecimal();

    double toDouble();

    Amount add2(Amount currency);

    Amount subtract2(Amount currency);

    Amount multiply(Amount currency);

    Amount negate();
}
