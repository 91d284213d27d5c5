package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLTableCellElement;
import org.w3c.dom.html.HTMLTableRowElement;

/**
 * The TR stage of a page scan: turns each table row into a RowGroup of parsed cells, hands it to
 * dispatch, and lets the subclass pass labelled values, clickable nodes and ends of records on to
 * the sinks that handle the row's side (EventSink.STATE_*: 0 account summary, 1 transactions,
 * -1 unknown).
 */
public abstract class RuleBase implements HtmlNodeProcessor {

    protected boolean enabled;
    /** Nodes waiting to be emitted with the current row's record. */
    protected PendingNodes pendingNodes = new PendingNodes();
    private EventSink[] sinks;

    public abstract void dispatch(RowGroup row);

    public NodeList transform(NodeList rows) {
        for (int i = 0, n = rows.getLength(); i < n; i++) {
            Node node = rows.item(i);
            if (!(node instanceof HTMLTableRowElement))
                continue;
            HTMLTableRowElement row = (HTMLTableRowElement) node;
            RowGroup group = new RowGroup(row);
            HTMLCollection cells = row.getCells();
            for (int c = 0, m = cells.getLength(); c < m; c++) {
                HTMLTableCellElement cell = (HTMLTableCellElement) cells.item(c);
                group.addCells(TableCellParser.fromTableCell(cell), Math.max(1, cell.getColSpan()));
            }
            dispatch(group);
        }
        return rows;
    }

    public String getName() {
        return "TR";
    }

    public boolean isRequired() {
        return enabled;
    }

    protected void emitValue(int status, DataLabel label, KeyParser value) {
        for (int i = 0; i < sinks.length; i++) {
            if (sinks[i].canHandle(status))
                sinks[i].handle(label, value);
        }
    }

    protected void emitNode(int status, Object node) {
        for (int i = 0; i < sinks.length; i++) {
            if (sinks[i].canHandle(status))
                sinks[i].accept(node);
        }
    }

    /** Ends the current record. */
    protected void flush(int status) {
        for (int i = 0; i < sinks.length; i++) {
            if (sinks[i].canHandle(status))
                sinks[i].reset();
        }
    }

    public RuleBase(EventSink[] sinks) {
        this.sinks = sinks;
    }

    protected static class PendingNodes {
        private List nodes = new ArrayList();

        public Collection items() {
            return nodes;
        }

        public void clear() {
            nodes.clear();
        }
    }
}
