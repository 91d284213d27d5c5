package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds accounts from labelled input events. Only categories 0 and -1 are handled.
 */
public class EntryCollector implements EventSink {

  private List results;
  private CreditAccount current;
  private CreditAccount previous;
  private boolean valid;

  public void handle(DataLabel label, KeyParser value) {
    boolean accepted = InputHandler.applyInput(current, label, value);
    // Once any input is rejected, valid stays false until a merge or flush resets it.
    valid &= accepted;

    for (Object obj: value.getTransactions())
      accept(obj);
  }

  public void accept(Object data) {
    current.setData(data);
  }

  /**
   * Merges the current account into the previous one when they fit; otherwise flushes.
   */
  public void reset() {
    if (previous != null
        && current.hasAnyField()
        && current.canMerge(previous)) {
      previous.mergeFrom(current);
      current = new CreditAccount();
      valid = true;
    }
    else
      flushCurrent();
  }

  /**
   * Flushes first, so the last pending account is included.
   */
  public TreeNode[] toArray() {
    flushCurrent();
    return
      (TreeNode[]) results.toArray(
        new TreeNode[results.size()]);
  }

  /**
   * The previous account is added once, and only if it is a leaf with a name or amount.
   */
  private final void flushCurrent() {
    if (previous != null
        && previous.isLeaf()
        && !results.contains(previous)
        && (previous.getNumber() != null
            || previous.getAmount() != null))
      results.add(previous);

    // An account with rejected input becomes previous, so a later reset can merge into it.
    if (!valid
        && current.isLeaf())
      previous = current;

    current = new CreditAccount();
    valid = true;
  }

  public void reset3() {
    results.clear();
    current = new CreditAccount();
    previous = null;
    valid = true;
  }

  public boolean canHandle(int category) {
    boolean result = false;

    if (category == 0
        || category == -1)
      result = true;

    return result;
  }

  public EntryCollector() {
    results = new ArrayList();
    current = new CreditAccount();
    previous = null;
    valid = true;
  }
}
