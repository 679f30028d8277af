/*
 * Named action that shows its window every time it fires.
 */
package unnamed;

final class OpenWindowAction extends NamedAction {
    private final Drawable window;

    OpenWindowAction(StatisticsPage statisticsPage, String label, Drawable window) {
        super(label);
        this.window = window;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        window.show();
    }
}
