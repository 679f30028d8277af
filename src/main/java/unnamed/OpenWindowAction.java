package unnamed;

final class OpenWindowAction extends NamedAction {
    private final Drawable window;

    OpenWindowAction(StatisticsPage statisticsPage, String s, Drawable drawable) {
        super(s);
        this.window = drawable;
    }

    @Override
    public final void onResult(ActionEvent actionEvent) {
        window.show();
    }
}
