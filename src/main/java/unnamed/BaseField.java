/*
 * Stores the field text exactly as given, null included, and repaints through invalidate on every
 * setText, even when the text is unchanged; isExitAllowed returns true here and can be overridden.
 */
package unnamed;

/**
 * Base of the text-entry fields: holds the text; subclasses decide whether leaving the field is
 * allowed.
 */
class BaseField extends Component {

    private String text;

    BaseField(String text) {
        super();
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Stores the text and repaints the field.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * Leaving a plain field is allowed.
     */
    protected boolean isExitAllowed() {
        return true;
    }
}
