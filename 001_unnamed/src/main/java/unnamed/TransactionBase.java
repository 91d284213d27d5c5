/*
 * Abstract Record whose type, number, payee, date and balance live in public fields that can be
 * set directly; each getter returns its field unchanged, with getFlags returning type and
 * getAmount returning balance.
 */
package unnamed;

public abstract class TransactionBase implements Record {

	public int type;

	public String number;

	public String payee;

	public DateKey date;

	public Amount balance;

	@Override
	public int getFlags() {
		return (this.type);
	}

	@Override
	public String getNumber() {
		return (this.number);
	}

	@Override
	public String getPayee() {
		return (this.payee);
	}

	@Override
	public DateKey getDate() {
		return (this.date);
	}

	@Override
	public Amount getAmount() {
		return (this.balance);
	}

	// hashCode / equals : comparons tout sauf le type
	@Override
	public int hashCode() {
		// Each non-null field, in the order number, payee, date, balance, is folded in as
		// result*1000003 + hash; null fields are skipped rather than counted as zero, so a record
		// with only number "a" set hashes to "a".hashCode().
		int result = 0;
		final int mult = 1000003;

		if (this.number != null)
			result = (mult * result) + this.number.hashCode();

		if (this.payee != null)
			result = (mult * result) + this.payee.hashCode();

		if (this.date != null)
			result = (mult * result) + this.date.hashCode();

		if (this.balance != null)
			result = (mult * result) + this.balance.hashCode();

		return (result);
	}

	public boolean equals(final Object obj) {
		if (this == obj)
			return (true);

		boolean isEqual;

		// Accepts any Transaction and compares through its getters. On this side, null fields
		// match only null values.
		if (!(obj instanceof Transaction)) {
			isEqual = false;
		} else {
			// Checks the four fields in hashCode's order and returns false at the first mismatch;
			// a non-null field is compared through its own equals against the value from rhs's
			// getter.
			final Transaction rhs = (Transaction) obj;

			if (this.number == null) {
				if (rhs.getNumber() != null)
					return (false);
			} else {
				if (!this.number.equals(rhs.getNumber()))
					return (false);
			}

			if (this.payee == null ? rhs.getPayee() != null : !this.payee.equals(rhs.getPayee()))
				return (false);

			if (this.date == null) {
				if (rhs.getDate() != null)
					return (false);
			} else {
				if (!this.date.equals(rhs.getDate()))
					return (false);
			}

			if (this.balance == null ? rhs.getAmount() != null : !this.balance.equals(rhs.getAmount()))
				return (false);

			isEqual = true;
		}
		return (isEqual);
	}
}
