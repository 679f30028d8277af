/*
 * Holds a selected index with start and end bounds. The selected index starts at -1 and both
 * bounds at 0, and the setters store any value without checking it.
 */
package unnamed;

public final class Range {

    private int selected;
    private int start;
    private int end;

    public Range() {
        selected = -1;
        start = 0;
        end = 0;
    }

    public final int getSelected() {
        return selected;
    }

    public final void setSelected(int select) {
        this.selected = select;
    }

    public final int getStart() {
        return start;
    }

    public final void setStart(int start) {
        this.start = start;
    }

    public final int getEnd() {
        return end;
    }

    public final void setEnd(int end) {
        this.end = end;
    }

}
