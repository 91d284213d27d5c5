/*
 * Sorts incoming row groups by mode and pairs each row's cells with the cells of the previous row
 * found in the RowRegistry, emitting labelled values and nodes through the inherited emit and
 * flush methods. Mode 0 only registers the row, mode 2 tries a merge, mode 1 and content-free mode
 * -1 rows are matched against the previous row, and mode -1 rows with content try a merge and are
 * registered when nothing merged. Cell matching labels each current item by the previous cell's
 * item in the same position, and items seen before the first match are held back and sent as
 * UNKNOWN once one is found.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.html.HTMLTableRowElement;

public class TransactionMatcher extends RuleBase {


  public TransactionMatcher(EventSink[] sink) {
    super(sink);
    enabled = true;
    matcher = new RowRegistry();
  }


  /**
   * Modes other than -1, 0, 1 and 2 are ignored.
   */
  public void dispatch(RowGroup row) {
    switch (row.getMode()) {
      case -1: {
        if (row.getContentCount() > 0) {
          if (!tryMerge(row)) {
            registerRow(row);
          }
          break;
        }
      }
      // a row without content falls through to matching against the previous row
      case 1: {
        matchWithPrevious(row);
        break;
      }
      case 0: {
        registerRow(row);
        break;
      }
      case 2: {
        tryMerge(row);
        break;
      }
    }
  }


  private final void registerRow(RowGroup row) {
    matcher.register(row);
  }


  /**
   * Walks the row's cells alongside the previous row's cells, holding one cell in currentRow until
   * the next arrives. previousRows holds candidates tried in order by findMatchingIndex: slot 0
   * the cell being paired, slot 1 a recently seen cell with items, slot 2 a cell of the previous
   * row, slot 3 EMPTY. The result is true when any pair matched.
   */
  private final boolean tryMerge(RowGroup row) {
    boolean merged = false;
    int status = 0;

    RowGroup prev = matcher.findPrevious(row);

    RowContent currentRow = null, previousRow = null;

    RowContent[] previousRows = new RowContent[4];
      // Slot 3 stays EMPTY as the last candidate tried.
      previousRows[3] = RowContent.EMPTY;

    Iterator i = row.getCells().iterator(), previousIterator = prev.getCells().iterator();
    while (i.hasNext()) {
      // When the previous row has fewer cells, slot 2 keeps its last cell.
      if (previousIterator.hasNext()) {
        previousRows[2] = (RowContent)previousIterator.next();
      }
      // The previous row's cell in this cell's column, before the slots below are reused.
      RowContent alignedRow = previousRows[2];
      RowContent cell = (RowContent)i.next();
      // The first cell is only held; it is matched once the next cell arrives.
      if (currentRow == null) {
        currentRow = cell;
        previousRow = previousRows[2];
        continue;
      }

      if (cell.getItemCount() > 0) {
        // A cell carrying such a label is kept out of slot 0, so it is not tried as the label
        // source for the held cell.
        if (hasSpecialLabel(cell)) {
          previousRows[0] = null;
        } else {
          previousRows[0] = cell;
        }
        previousRows[2] = previousRow;

        // Index 0 means the held cell matched the new cell, so the pair is used up; otherwise the
        // new cell is held in its place, along with the previous row's cell in its column.
        if (findMatchingIndex(status, previousRows, currentRow) == 0) {
          currentRow = null;
          merged = true;
        } else {
          currentRow = cell;
          previousRow = alignedRow;
        }
        previousRows[1] = cell;
        continue;
      }

      // The new cell has no items but the held one does, so the held cell serves as the label
      // source for the new one.
      if (currentRow.getItemCount() > 0) {
        previousRows[0] = currentRow;
        previousRows[1] = currentRow;

        if (findMatchingIndex(status, previousRows, cell) == 0) {
          currentRow = null;
          merged = true;
          continue;
        } else {
          currentRow = cell;
          previousRow = alignedRow;
        }
        continue;
      }

      // Neither cell has items: the held cell is tried against slots 1 to 3 and the result is
      // ignored.
      previousRows[0] = null;
      previousRows[2] = previousRow;
      findMatchingIndex(status, previousRows, currentRow);
      currentRow = cell;
      previousRow = alignedRow;
    }
    // A held cell left without items at the end gets the same last try before flushing.
    if ((currentRow != null) && (currentRow.getItemCount() == 0)) {
      previousRows[0] = null;
      previousRows[2] = previousRow;
      findMatchingIndex(status, previousRows, currentRow);
    }
    // status is never changed in this method, so every match and flush here uses 0.
    flush(status);
    return merged;
  }


  /**
   * Used by tryMerge to keep a cell carrying such a label out of slot 0.
   */
  private final boolean hasSpecialLabel(RowContent row) {
    Iterator i = row.getItems().iterator();
    while (i.hasNext()) {
      ImportItem item = (ImportItem)i.next();
      if ((item instanceof DataLabel) && (item.getCount() == 18)) {
        return true;
      }
    }
    return false;
  }


  /**
   * Returns the first index whose non-null row matches, or -1; a failed try emits nothing but can
   * still rewrite both item lists through matchCells.
   */
  private final int findMatchingIndex(int sourceIndex, RowContent[] matcherRows, RowContent row) {
    for (int i = 0, n = matcherRows.length; i < n; i++) {
      RowContent matcherRow = matcherRows[i];
      if (matcherRow != null) {
        if (matchCells(sourceIndex, matcherRow, row)) {
          return i;
        }
      }
    }
    return -1;
  }


  /**
   * The dominant side of the previous group becomes the status for every value and node emitted
   * for this row.
   */
  private final void matchWithPrevious(RowGroup row) {
    RowGroup previousGroup = matcher.findPrevious(row);
    int previousSide = TableRowUtil.dominantSide(previousGroup);
    applyMatches(previousSide, previousGroup, row);
  }


  /**
   * Cells are paired by position with the previous row's cells; extra cells pair with EMPTY, and a
   * failed pair is retried against EMPTY before the row's nodes are emitted and flushed.
   */
  private final void applyMatches(int sourceIndex, RowGroup previousGroup, RowGroup row) {
    List previousRows = previousGroup.getCells();

    Iterator i = row.getCells().iterator(), j = previousRows.iterator();
    while (i.hasNext()) {
      RowContent cell = (RowContent)i.next();
      RowContent previousRow = RowContent.EMPTY;
      if (j.hasNext()) {
        previousRow = (RowContent)j.next();
      }
      boolean matched = matchCells(sourceIndex, previousRow, cell);
      if (!matched) {
        matchCells(sourceIndex, RowContent.EMPTY, cell);
      }
    }
    finishRow(sourceIndex, row);
    flush(sourceIndex);
  }


  private final void finishRow(int status, RowGroup row) {
    HTMLTableRowElement element = row.getRow();

    // DOM getAttribute returns an empty string for a missing attribute, so the length checks cover
    // absent handlers.
    String clickText = element.getAttribute("onclick");
    String mouseText = element.getAttribute("onmousedown");
    if ((clickText.length() > 0) || (mouseText.length() > 0)) {
      emitNode(status, element);
    }

    Iterator i = pendingNodes.items().iterator();
    while (i.hasNext()) {
      Object node = i.next();
      emitNode(status, node);
    }
    // Clearing after emitting sends each pending node once.
    pendingNodes.clear();
  }


  /**
   * Example: previous items L1, L2 and current items A, B, C; if L1 does not match A but L2
   * matches B, B is emitted with L2, C with UNKNOWN, and A with UNKNOWN at the end, and the result
   * is true; if nothing matches, nothing is emitted and the result is false.
   */
  private final boolean matchCells(int status, RowContent matcherCell, RowContent cell) {
    List previousItems = matcherCell.getItems();
    List currentItems = cell.getItems();
    mergeTrailingItems(previousItems, currentItems);

    ListIterator i = previousItems.listIterator();

    boolean numericFound = false;
    Object item;
    DataLabel label;
    List pendingValues = new LinkedList();
    Iterator j = currentItems.iterator();
    while (j.hasNext()) {
      item = j.next();
      KeyParser data = KeyParser.from(item);

      if (i.hasNext()) {
        item = i.next();
        label = DataLabel.fromObject(item);
        if (!(item instanceof DataLabel)) {
          // Items that are not labels are replaced in place by their label form, so the previous
          // cell's list changes even when nothing matches.
          i.set(label);
        }
      } else {
        label = DataLabel.UNKNOWN;
      }
      if (label.matches(data)) {
        numericFound = true;
        emitValue(status, label, data);

      } else {
        if (numericFound) {
          emitValue(status, DataLabel.UNKNOWN, data);

        } else {
          pendingValues.add(data);
        }
      }
    }
    if (numericFound) {
      Iterator k = pendingValues.iterator();
      while (k.hasNext()) {
        KeyParser data = (KeyParser)k.next();
        emitValue(status, DataLabel.UNKNOWN, data);
      }
    }
    return numericFound;
  }


  /**
   * When the cell has more than one item and more than the matching cell, items from position
   * count - 1 on are joined into one parsed item at the end, so the lengths match: 2 against 4
   * joins items 1 to 3 into one, leaving 2. A matching count of 0 is treated as 1, so all items
   * are joined.
   */
  private final void mergeTrailingItems(List matchingItems, List items) {
    int count = matchingItems.size();
    int length = items.size();
    if ((items.size() > 1) && (count < length)) {
      KeyParser data;
      if (count == 0) {
        count = 1;
      }
      StringBuffer buffer = new StringBuffer();
      List targets = null;
      for (Iterator i = items.subList(count - 1, length).iterator(); i.hasNext(); ) {
        ImportItem item = (ImportItem)i.next();
        if (targets == null) {
          // The new item is linked to the transactions of the first joined item.
          targets = item.getTransactions();
        }
        // Descriptions are joined with no separator between them.
        buffer.append(item.getDescription());
        // Removing through the subList iterator removes the item from the cell's own list.
        i.remove();
      }
      String value = buffer.toString().trim();
      data = KeyParser.parse(value);
      for (Iterator i = targets.iterator(); i.hasNext(); ) {
        Object target = i.next();
        data.setTarget(target);
      }
      items.add(data);
    }
  }


  private RowRegistry matcher;
}
