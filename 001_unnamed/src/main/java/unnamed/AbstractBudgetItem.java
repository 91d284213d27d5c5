/*
 * Budget item that holds a frequency and a delegate register. Every accessor except setAccount
 * first calls the inherited compute() when computed is false. It then returns the frequency, moves
 * the inherited source date by one period of that frequency, or forwards value and record calls to
 * delegate.
 */
package unnamed;

import java.util.Collection;

public abstract class AbstractBudgetItem
  extends LazyValueHolder
  implements AccountView, TransactionRegister
{

  /**
   * The budget item frequency
   */
  public Frequency type;

  /**
   * The register that value queries are delegated to.
   */
  public TransactionRegister delegate;

  /**
   * The budget item description.
   */
  public String label;

  public Frequency getAccount()
  { 
    if (!computed)
      compute();
    
    return type;
  }

  /**
   * Steps source forward one period of type, but only while enabled; dispose steps it back the
   * same way.
   */
  public void refresh()
  {
    if (!computed)
      compute();
    
    if (enabled)
      source = DateUtils.nextPeriod(source, type);
  }

  public void dispose()
  { 
    if (!computed)
      compute();
    
    if (enabled)
      source = DateUtils.previousPeriod(source, type);
  }

  /**
   * Unlike the other accessors, this does not run compute() first.
   */
  public void setAccount(Frequency type)
  { this.type = type; }

  public Amount getValue(int year, int month)
  {
    if (!computed)
      compute();
    
    return delegate.getValue(year, month);
  }

  public int findRow(int year, int month)
  {
    if (!computed)
      compute();
    
    return delegate.findRow(year, month);
  }

  public void setValue(int year, int month, Amount amount)
  {
    if (!computed)
      compute();
    
    delegate.setValue(year, month, amount);
  }
  
  public void setField(int index, int key, int field)
  {
    if (!computed)
      compute();
    
    delegate.setField(index, key, field);
  }
  
  public Collection getRecords()
  {
    if (!computed)
      compute();
    
    return delegate.getRecords();
  }

}
