/*
 * A Category with settable amount, Frequency date and memo, plus a shared zero-length array.
 */
package unnamed;

public interface LedgerEntry extends Category {
   public LedgerEntry[] empty = new LedgerEntry[0];

   public Amount getAmount();

   public Frequency getDate();

   public void setAmount(Amount amount);

   public void setDate(Frequency date);

   public void setMemo(String memo);
}
