package unnamed;

final class ListNode {

    public final Object value;
    public final int key;
    public Object extra;
    public ListNode next;

    public ListNode(int key, Object object, Object userData) {
        this.key = key;
        this.value = object;
        this.extra = userData;
    }

}
