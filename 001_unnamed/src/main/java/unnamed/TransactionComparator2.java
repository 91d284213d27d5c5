/*
 * Orders transactions by the name of their type, ignoring case. When clearedFirst is set, a check
 * sorts after any other type, whatever the names.
 */
package unnamed;

import java.util.Comparator;

/**
Compares transactions by the name of their type, optionally placing checks
after all other types. */

public class TransactionComparator2 implements Comparator 
{
	private boolean clearedFirst;

	public int compare(Object o1, Object o2)
	{
		Transaction t1 = (Transaction) o1;
		Transaction t2 = (Transaction) o2;
		
		if (clearedFirst)
		{
			boolean c1 = t1.getType() == TransactionType2.CHECK ? true : false;
			boolean c2 = t2.getType() == TransactionType2.CHECK ? true : false;
			// When exactly one of the two is a check, the check sorts after the other.
			if (c1 != c2)
			{
				if (c1)
				{
					return c2 ? 0 : 1;
				}
				return -1;
			}
		}

		return t1.getType().toString().compareToIgnoreCase(
			t2.getType().toString());
	}
	
	/**
	 * Any two instances are equal, whatever clearedFirst holds.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof TransactionComparator2)
		{
			return true;
		}
		return false;
	}

	public TransactionComparator2(boolean clearedFirst)
	{
		super();
		this.clearedFirst = clearedFirst;
	}
}
