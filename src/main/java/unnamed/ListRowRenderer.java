/*
 * Reuses itself as a TextItem for every row. addEntry sets the text, pressed state and opacity for
 * one row and returns itself; clear gives the blank, pressed look.
 */
package unnamed;

/**
 * One instance is returned by addEntry for every row, so each call overwrites the previous row's
 * text and style.
 */
public final class ListRowRenderer extends TextItem implements ViewFactory
{
    private boolean numbered;
    private int selectedOpacity;

    public ListRowRenderer() {
        super("");
        // Starts with numbering on and selected opacity 100, and is marked detached.
        this.selectedOpacity = 100;
        this.setDetached(true);
        this.numbered = true;
    }

    /**
     * Numbered rows show index + 1; for example, index 0 and "Go" gives "1. Go". Concatenation
     * turns null into "null" there too. A selected row is pressed with opacity selectedOpacity,
     * otherwise opacity 0.
     */
    public final Component addEntry(final ChoiceBox list, final Object value, final int index, final boolean selected) {
        if (this.numbered) {
            this.setText(index + 1 + ". " + value);
        }
        else if (value != null) {
            this.setText(value.toString());
        }
        else {
            this.setText("null");
        }
        if (selected) {
            this.setPressed(true);
            this.getStyle().setOpacity(this.selectedOpacity, false);
        }
        else {
            this.setPressed(false);
            this.getStyle().setOpacity(0, false);
        }
        // Only NamedAction values clear the icon. Other values keep whatever icon an earlier row
        // left.
        if (value instanceof NamedAction) {
            setIcon(null);
        }
        return this;
    }

    public final Component clear() {
        this.setText("");
        setIcon(null);
        // The cleared row uses the same pressed look as a selected row.
        this.setPressed(true);
        this.getStyle().setOpacity(this.selectedOpacity, false);
        return this;
    }

    public final void invalidate() {
    }

    public final void disableNumbering(final boolean b) {
        this.numbered = false;
    }
}
