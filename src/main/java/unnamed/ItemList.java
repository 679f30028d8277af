/*
 * A list of items together with a selected index, and two sets of observers: DataObserver for
 * changes to the items and ValueListener for changes to the selection. Item-change events are
 * delivered on the DisplayManager event thread; when the change happens on another thread, an
 * ItemsChangedRunnable is queued with callSerially. dispatchChange is the static entry that leads
 * back into fireItemsChanged. Selection events are delivered at once, on the calling thread.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class ItemList {

	private Vector items;

	private Vector itemListeners = new Vector();

	private Vector selectionListeners = new Vector();

	private int selected;

	public ItemList() {
		items = new Vector();
		selected = 0;
	}

	/**
	 * The given Vector is used as it is, not copied, so changes made through either reference are
	 * seen by both.
	 */
	public ItemList(final Vector vector) {
		this.items = vector;
		this.selected = 0;
	}

	public ItemList(final Object[] items) {
		this.items = toVector(items);
		this.selected = 0;
	}

	private static Vector toVector(final Object[] arr) {
		final Object[] items;
		if (arr == null) {
			// A null array gives a list with one element rather than an empty list.
			items = new Object[] { "" };
		} else {
			items = arr;
		}
		final Vector ret = new Vector(items.length);
		for (int i = 0; i < items.length; ++i) {
			ret.addElement(items[i]);
		}
		return ret;
	}

	public final Object getItem(final int offset) {
		// Any offset outside 0 to size - 1 returns null instead of throwing.
		return (offset < items.size()) ? ((offset >= 0) ? items.elementAt(offset) : null) : null;
	}

	public final int size() {
		return items.size();
	}

	public final int getSelected() {
		return selected;
	}

	public final void insertItem(final Object item, final int offset) {
		// An offset past the end is ignored with no event. An offset equal to size appends, and
		// event type 1 is sent with the offset used.
		if (offset <= items.size()) {
			items.insertElementAt(item, offset);
			fireItemsChanged(1, offset);
		}
	}

	/**
	 * The offset is not checked against the list, and listeners are told the old and new index
	 * even when they are equal.
	 */
	public final void setSelected(final int offset) {
		final int oldSelected = selected;
		selected = offset;
		final int newSelected = selected;
		final Enumeration enumeration = selectionListeners.elements();
		while (enumeration.hasMoreElements()) {
			((ValueListener) enumeration.nextElement()).onValues(oldSelected, newSelected);
		}
	}

	public final void addItemListener(final DataObserver dataObserver) {
		itemListeners.addElement(dataObserver);
	}

	public final void removeItemListener(final DataObserver dataObserver) {
		itemListeners.removeElement(dataObserver);
	}

	private void fireItemsChanged(final int eventType, final int offset) {
		if (!DisplayManager.getInstance().isEventThread()) {
			DisplayManager.getInstance().callSerially(new ItemsChangedRunnable(this, eventType, offset));
		} else {
			// The size is read again on every pass, so a listener added during notification is
			// also called.
			for (int i = 0; i < itemListeners.size(); ++i) {
				((DataObserver) itemListeners.elementAt(i)).onDataChanged(eventType, offset);
			}
		}
	}

	public final void addSelectionListener(final ValueListener valueListener) {
		selectionListeners.addElement(valueListener);
	}

	public final void removeSelectionListener(final ValueListener valueListener) {
		selectionListeners.removeElement(valueListener);
	}

	static void dispatchChange(final ItemList itemList, final int eventType, final int offset) {
		itemList.fireItemsChanged(eventType, offset);
	}
}
