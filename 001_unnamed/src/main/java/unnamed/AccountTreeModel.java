/*
 * Presents the account store as a three-level Swing tree: the store is the root, its accounts are
 * the root's children, and each account's transactions are leaves. The account array is cached. It
 * is read again only when the store reports that an account was added, removed or updated. Every
 * listener is then told that the whole tree changed.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class AccountTreeModel
	implements Observer, TreeModel {
	/**
	 * Fetched once when the class loads, so every model instance shares this store as its root.
	 */
	private static final AccountStore root = Application.getInstance().getBudget().getAccountStore();
	private Account3[] accounts;
	private List listeners;

	public void refresh() {
		// Fires without reading the account array again, so views redraw only what is already
		// cached.
		fireTreeStructureChanged();
	}

	public void update(Observable source, Object indicator) {
		if (indicator instanceof EventType) {
			int type = ((EventType) indicator).getIndex();
			if (type == EventType.SOURCE_ADDED
				|| type == EventType.SOURCE_REMOVED
				|| type == EventType.SOURCE_UPDATED) {
				accounts = root.getAccounts();
				fireTreeStructureChanged();
			}
		}
	}

	public Object getRoot() {
		return root;
	}

	public Object getChild(Object parent, int childNumber) {
		if (parent == root) {
			// Taken from the cached array, so the root's children stay as they were at the last
			// SOURCE_ADDED, SOURCE_REMOVED or SOURCE_UPDATED event.
			return accounts[childNumber];
		} else if (parent instanceof Account3) {
			return ((Account3) parent).getTransactions()[childNumber];
		} else {
			return null;
		}
	}

	public int getChildCount(Object parent) {
		if (parent == root) {
			return accounts.length;
		} else if (parent instanceof Account3) {
			return ((Account3) parent).getTransactions().length;
		}
		return 0;
	}

	public boolean isLeaf(Object node) {
		// Anything that is neither the root nor an account, such as a transaction, is reported as
		// having no children.
		if (node != root && !(node instanceof Account3)) {
			return true;
		}
		return false;
	}

	/**
	 * Edits made in a tree view change nothing here.
	 */
	public void valueForPathChanged(TreePath path, Object newValue) { }

	public int getIndexOfChild(Object parent, Object child) {
		if (parent == root) {
			for (int a = 0, count = accounts.length; a < count; a++) {
				// Matches by identity, not equals; -1 comes back when the child is absent or the
				// parent is neither the root nor an account.
				if (accounts[a] == child) {
					return a;
				}
			}
			return -1;
		} else if (parent instanceof Account3) {
			TreeNode[] children = ((Account3) parent).getTransactions();
			for (int a = 0, count = children.length;
				a < count;
				a++) {
				if (children[a] == child) {
					return a;
				}
			}
			return -1;
		}
		return -1;
	}

	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(l);
	}

	public void fireTreeStructureChanged() {
		// The path holds only the root, so listeners reload the entire tree rather than one
		// branch.
		TreeModelEvent tme = new TreeModelEvent(this, new Object[] { root });
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			((TreeModelListener) i.next()).treeStructureChanged(tme);
		}
	}

	public AccountTreeModel() {
		// Registers with the store so that later account changes reach update and refresh the
		// cached array.
		root.addObserver(this);
		accounts = root.getAccounts();
		listeners = new LinkedList();
	}
}
