/*
 * Copies one parsed statement value into a CreditAccount, choosing the target field from the
 * filter's count and the value's count. It returns whether the caller should keep offering further
 * values. Balance and date slots store the raw value and stop. Text slots pass the description to
 * parseTrailingDigits or parseDigitGroups, which split it into a name and a masked card number.
 */
package unnamed;

import java.util.StringTokenizer;

public class InputHandler
{
	public static boolean applyInput(CreditAccount accountNumber, DataLabel filter, KeyParser value)
	{
		// Returns false once the value has been stored in a field of the account.
		boolean continueProcessing = true;
		int type = value.getCount();
		int amountType = filter.getCount();
		// A value with count 16 is ignored, and processing continues.
		if (type != 16)
		{
			Object amount = value.getRaw();
			// Under filter count 1, value count 12 is stored as an amount, while counts 13 and 14
			// are skipped.
			if (amountType == 1)
			{
				if (type == 12)
				{
					amountType = 0;
				}
				else if (type == 14 || type == 13)
				{
					return (continueProcessing);
				}
			}
			String description = value.getDescription();
			switch (amountType)
			{
			// Fills only fields that are still null, and never stops processing.
			case -1:
				if (amount instanceof Amount && accountNumber.getAmount() == null)
					accountNumber.setAmount((Amount) amount);

				if (type == 14)
				{
					description = value.getDescription();
					if (description.length() > 6 && accountNumber.getNumber() == null)
						accountNumber.setNumber(description);
				}
				break;
			case 0:
				// The raw value must be an Amount; any other type throws ClassCastException.
				accountNumber.setAmount((Amount) amount);
				continueProcessing = false;
				break;
			case 1:
				if (type == 12)
					break;
				continueProcessing &= parseTrailingDigits(accountNumber, description);
				break;
			case 2:
				if (type != 12)
				{
					if (accountNumber.getNumber() == null)
					{
						continueProcessing &= parseDigitGroups(accountNumber, description);
					}
				}
				break;
			case 3:
			case 6:
				// Skipped entirely when the filter description contains Transaction.
				if (filter.getDescription().indexOf("Transaction") < 0)
				{
					String payee = accountNumber.getName();
					if (payee != null && TextUtil.isNumericText(payee))
					{
						// Join the earlier digits with this line before parsing.
							payee = payee + ' ' + description;
							continueProcessing = parseTrailingDigits(accountNumber, payee);
					}
					else
						continueProcessing = parseTrailingDigits(accountNumber, description);
				}
				break;
			case 12:
				accountNumber.setCurrentBalance((Amount) amount);
				continueProcessing = false;
				break;
			case 13:
				accountNumber.setOpeningBalance((Amount) amount);
				continueProcessing = false;
				break;
			case 14:
				accountNumber.setMinimumBalance((Amount) amount);
				continueProcessing = false;
				break;
			case 15:
				accountNumber.setUnclearedBalance((Amount) amount);
				continueProcessing = false;
				break;
			case 16:
				accountNumber.setAccount((DateKey) amount);
				continueProcessing = false;
				break;
			case 17:
				accountNumber.setTargetAccount((DateKey) amount);
				continueProcessing = false;
				break;
			case 19:
				accountNumber.setClearedBalance((Amount) amount);
				continueProcessing = false;
				break;
			default:
				break;
			}
		}
		return continueProcessing;
	}

	// Splits a line into a leading name and a trailing run of digits.
	private static final boolean parseTrailingDigits(CreditAccount accountNumber, String description)
	{
			boolean continueProcessing = true;
		String text = description.trim();
		// A line ending in a colon is a label and changes nothing.
		if (text.endsWith(":"))
			return continueProcessing;

		int length = text.length();
		int index;
		String encrypted;
		// Scan back over the trailing digits and masking characters.
		for (index = length - 1; index >= 0; index--)
		{
			char nextDigit = text.charAt(index);
			// The last character must be a digit; before it, the run may also hold dashes, x, X,
			// asterisks and spaces. For Visa Card 1234 the scan stops at the d, the run is 1234
			// and the name is Visa Card.
			if (index == length - 1 && !Character.isDigit(nextDigit)
				|| !Character.isDigit(nextDigit)
				&& nextDigit != '-' && nextDigit != 'x'
				&& nextDigit != 'X' && nextDigit != '*'
				&& nextDigit != ' ')
				break;
		}
		// The increment moves from the stopping character to the run's start. For an empty or
		// blank line, index becomes 0 and nothing is set.
		if (++index < length)
		{
			encrypted = text.substring(index).trim();
			if (encrypted.length() > 2)
				accountNumber.setNumber(encrypted);
			else // Too short to be a number; keep the whole line as the name.
				index = length;
		}
		// A slash just before the run is left out of the name, so Card/1234 gives name Card and
		// number 1234.
		if (index > 0 && text.charAt(index - 1) == '/')
			index--;
		encrypted = text.substring(0, index).trim();
		if (encrypted.length() > 0)
		{
			// For Ending in 5678, the number becomes XXXX-XXXX-XXXX-5678 and processing continues.
			// Any other prefix becomes the name and stops processing.
			if (encrypted.equalsIgnoreCase("Ending in"))
			{
				String keyName = accountNumber.getNumber();
				if (keyName != null)
					accountNumber.setNumber("XXXX-XXXX-XXXX-" + keyName);
			}
			else
			{
				accountNumber.setName(encrypted);
				continueProcessing = false;
			}
		}
		return continueProcessing;
	}

	// Collects groups of digits and masking characters separated by spaces or dashes.
	private static final boolean parseDigitGroups(CreditAccount fPartition, String fDescription)
	{
		boolean proceed = true;
		String text = fDescription.trim();
		if (text.endsWith(":"))
			return proceed;

		StringBuffer buf = new StringBuffer();
		// Separators come back as tokens. They are kept only after a group has been collected, so
		// leading ones drop out.
		StringTokenizer tok = new StringTokenizer(text, " -", true);
		while (tok.hasMoreTokens())
		{
			String lhs = tok.nextToken();
			if (lhs.equals(" ") || lhs.equals("-"))
			{
				if (buf.length() > 0)
					buf.append(lhs);
				continue;
			}
			boolean isValidDigitCandidate = true, wasDigit = false;
			final int n = lhs.length();
			// A token fails only when a non-digit follows another non-digit, so a1b2 passes and
			// Visa fails at its second letter.
			for (int i = 0; i < n; i++)
			{
				char c = lhs.charAt(i);
				if (Character.isDigit(c) || c == 'x' || c == 'X' || c == '*')
					wasDigit = true;
				else if (i != 0 && !wasDigit)
				{
					// Two non-digits in a row: the token is a word.
					isValidDigitCandidate = false;
					break;
				}
				else
					wasDigit = false;
			}
			// Collection ends at the first word, so 1234 5678 Visa yields 1234 5678; trimming then
			// removes trailing spaces but not a trailing dash.
			if (isValidDigitCandidate)
				buf.append(lhs);
			else
				break;
		}
		String encrypted = buf.toString().trim();
		// When no group was found, the line is still offered to parseTrailingDigits if the account
		// has no name yet.
		if (encrypted.length() > 0)
		{
			fPartition.setNumber(encrypted);
			proceed = false;
		}
		else if (fPartition.getName() == null)
			proceed &= parseTrailingDigits(fPartition, text);
		return proceed;
	}
}
