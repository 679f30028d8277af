/*
 * A BaseField variant whose isExitAllowed always returns true.
 */
package unnamed;

final class ExitableField extends BaseField {
    ExitableField(String title) {
        super(title);
    }

    protected final boolean isExitAllowed() {
        return true;
    }
}
