/*
 * An institution that also reports total, subtotal and balance amounts and a start and end date,
 * with setters for all of them except the total.
 */
package unnamed;

public interface PricedEntry extends Institution {

  public Amount getTotal();

  public Amount getSubtotal();

  public Amount getBalance();

  public DateKey getStartDate();

  public DateKey getEndDate();

  public void setFooterField(Amount subtotal);

  public void setBodyField(Amount balance);

  public void setValueType(DateKey start);

  public void setUnitType(DateKey end);

}
