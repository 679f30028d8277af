package unnamed;

/**
 * One instance is returned by addEntry for every row, so each call overwrites the previous row's
 * text and style.
 */
public final class ListRowRenderer extends TextItem implements ViewFactory
{
    private boolean numbered;
    private int bottomPosition;

    public ListRowRenderer() {
        super("");
        this.bottomPosition = 100;
        this.setDetached(true);
        this.numbered = true;
    }

    /**
     * Numbered rows show n + 1; for example, n 0 and "Go" gives "1. Go". Concatenation turns null
     * into "null" there too. A full bottom means pressed with opacity bottomPosition, otherwise
     * opacity 0.
     */
    public final Component addEntry(final ChoiceBox listView, final Object o, final int n, final boolean fullPercentBottom) {
        if (this.numbered) {
            this.setText(n + 1 + ". " + o);
        }
        else if (o != null) {
            this.setText(o.toString());
        }
        else {
            this.setText("null");
        }
        if (fullPercentBottom) {
            this.setPressed(true);
            this.getStyle().setOpacity(this.bottomPosition, false);
        }
        else {
            this.setPressed(false);
            this.getStyle().setOpacity(0, false);
        }
        if (o instanceof NamedAction) {
            final NamedAction namedAction =  (NamedAction)o;
            setIcon((Sprite)null);
        }
        return this;
    }

    public final Component clear() {
        this.setText("");
        setIcon((Sprite)null);
        this.setPressed(true);
        this.getStyle().setOpacity(this.bottomPosition, false);
        return this;
    }

    public final void invalidate() {
    }

    public final void disableNumbering(final boolean b) {
        this.numbered = false;
    }
}
