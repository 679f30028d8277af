/*
 * A singly linked chain node with a fixed key and hash and a replaceable value.
 */
package unnamed;

final class ListNode {

    public final Object key;
    public final int hash;
    public Object value;
    public ListNode next;

    public ListNode(int hash, Object key, Object value) {
        this.hash = hash;
        this.key = key;
        this.value = value;
    }

}
