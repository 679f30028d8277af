/*
 * Stores non-null keys and values in an array of singly linked chains of ListNode, where each node
 * keeps its key's hash so entries can be moved without hashing again. put, get and remove all
 * compute a slot from the hash in the same way, then walk that slot's chain and compare keys with
 * equals. count is the one shared total: put and remove keep it in step with the nodes, keys() and
 * toString() use it to size their arrays, and put uses it to decide when rehash() grows the table.
 * Keys and values are typed as Object, and null keys and values are refused.
 */
package unnamed;

public final class ChainedHashMap {

	/**
	 * True only when the table length is a power of two; then a slot is found by masking with
	 * length minus one instead of taking a remainder.
	 */
	private final boolean powerOfTwo;

	private ListNode[] table;

	private final int loadFactor;

	private int count;

	public ChainedHashMap() {
		this(16, 75);
	}

	// The table always starts with 21 slots and a load factor of 75 percent.
	private ChainedHashMap(final int length, final int loadFactor) {
		int i;
		// The loop doubles i until it reaches at least 21 (1, 2, 4, 8, 16, 32), so the next line
		// sets the flag only if 21 itself were one of those powers.
		for (i = 1; 21 > i; i += i);
		
		powerOfTwo = i == 21;
		
		this.table = new ListNode[21];
		this.loadFactor = 75;
	}

	public final Object put(final Object key, final Object value) {
		if ((key == null) || (value == null)) {
			throw new IllegalArgumentException(
					"HashMap cannot accept null key [" + key + "] or value [" + value + "].");
		}

		// The check runs before the key is looked up, so it can grow the table even when an
		// existing key is only being replaced. With 21 slots, 15 entries give 1500 / 21 = 71 and
		// do not grow, while 16 entries give 76 > 75 and grow before the next entry is stored.
		if (((count * 100) / table.length) > loadFactor) {
			rehash();
		}

		final int slot;
		final int hashCode = key.hashCode();

		// Clearing the sign bit keeps the remainder non-negative. For example, a hash of -5
		// becomes 2147483643, and 2147483643 % 21 = 18.
		slot = powerOfTwo ? ((hashCode & 0x7fffffff) & (table.length - 1)) : ((hashCode & 0x7fffffff) % table.length);
		
		ListNode node;
		if ((node = table[slot]) == null) {
			table[slot] = new ListNode(hashCode, key, value);
			++count;
			return null;
		}

		Object oldValue = null;
		ListNode last;
		// Scans the chain for an equal key. On a match the value is replaced in place and count
		// stays the same; otherwise last ends at the tail, ready for the append below.
		do {
			if (node.key.equals(key)) {
				oldValue = node.value;
				node.value = value;
				return oldValue;
			}

			last = node;
		} while ((node = node.next) != null);

		last.next = new ListNode(hashCode, key, value);
		++count;
		// oldValue is still null here, so adding a new key returns null, just as an empty slot
		// does.
		return oldValue;
	}

	public final Object get(final Object key) {
		if (key == null) {
			throw new IllegalArgumentException();
		}

		final int slot;
		if (powerOfTwo) {
			final int hashCode = key.hashCode();
			slot = (hashCode & 0x7fffffff) & (table.length - 1);
		} else {
			final int hashCode = key.hashCode();
			slot = (hashCode & 0x7fffffff) % table.length;
		}
		
		ListNode node;
		if ((node = table[slot]) == null) {
			return null;
		}

		do {
			if (node.key.equals(key)) {
				return node.value;
			}			
		} while ((node = node.next) != null);

		return null;
	}

	public final Object remove(final Object key) {
		if (key == null) {
			throw new IllegalArgumentException();
		}

		final int slot;
		final int hashCode = key.hashCode();

		slot = powerOfTwo ? ((hashCode & 0x7fffffff) & (table.length - 1)) : ((hashCode & 0x7fffffff) % table.length);
		
		ListNode node;
		if ((node = table[slot]) == null) {
			return null;
		}
		
		// last holds the node before the current one, so a match at the head updates the table
		// slot and a match further on is unlinked from its predecessor.
		ListNode last = null;
		do {
			if (node.key.equals(key)) {
				if (last == null) {
					table[slot] = node.next;
				} else {
					last.next = node.next;
				}
				--count;
				return node.value;
			}
			last = node;
		} while ((node = node.next) != null);

		return null;
	}

	public final int size() {
		return count;
	}

	public final Object[] keys() {
		// The array is sized from count and filled in slot order, then chain order, so this order
		// changes whenever the table is rehashed.
		final Object[] list = new Object[count];
		int total = 0;
		for (int i = 0; i < table.length; ++i) {
			ListNode node = table[i];
			while (node != null) {
				list[total++] = node.key;
				node = node.next;
			}
		}
		return list;
	}

	public final String toString() {
		final StringBuffer sb = new StringBuffer(count * 23);
		sb.append(super.toString()).append("{\n");
		// Only the values are printed, one per line, in the same slot and chain order that keys()
		// uses.
		final Object[] entries = new Object[count];
		
		int total = 0;
		for (int i = 0; i < table.length; ++i) {
			ListNode node = table[i];
			while (node != null) {
				entries[total++] = node.value;
				node = node.next;
			}
		}
		for (int j = 0; j < entries.length; ++j) {
			sb.append(entries[j]);
			sb.append('\n');
		}
		sb.append('}');
		return sb.toString();
	}

	private void rehash() {
		// A table that is not a power of two grows to twice its length minus one, so 21 becomes 41
		// and then 81. A power-of-two table doubles, so its mask stays valid.
		final int newCapacity = powerOfTwo ? (table.length << 1) : ((table.length << 1) - 1);
		final ListNode[] newTable = new ListNode[newCapacity];
		for (int i = 0; i < table.length; ++i) {
			ListNode node = table[i];
			while (node != null) {
				final int newSlot;
				if (powerOfTwo) {
					newSlot = (node.hash & 0x7fffffff) & (newCapacity - 1);
				} else {
					newSlot = (node.hash & 0x7fffffff) % newCapacity;
				}
				// Each node is appended to the tail of its new chain, which keeps the order that
				// nodes had in their old chains.
				ListNode current = newTable[newSlot];
				if (current != null) {
					while (current.next != null) {
						current = current.next;
					}
					current.next = node;
				} else {
					newTable[newSlot] = node;
				}
				// The next node is read before old.next is cleared. If next were not cleared, a
				// moved node would still link to its old successors and put them into the wrong
				// new chain.
				final ListNode old = node;
				node = node.next;
				old.next = null;
			}
		}
		table = newTable;
	}
}
