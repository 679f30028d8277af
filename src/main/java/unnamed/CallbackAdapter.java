package unnamed;

import java.util.Vector;

public abstract class CallbackAdapter implements MapCallback {
    protected Event battle = null;

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public final void setOptions(String[] options) {
    }

    @Override
    public void setLabel(String label) {
    }

    @Override
    public void setText(String text) {
    }

    @Override
    public void clearScreen() {
    }

    @Override
    public void showHint(String hint) {
    }

    @Override
    public void setProgress(int progress) {
    }

    @Override
    public void hideDialog() {
    }

    @Override
    public void setItem(Event event) {
        this.battle = event;
    }

    @Override
    public void setEntries(Vector entries, Boolean option, boolean flag) {
        if (this.battle != null && option != null) {
            this.battle.setAuto(option.booleanValue());
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public final void setModel(LogEntry entry) {
    }

    @Override
    public void setChoices(String title, String[] choices) {
    }

    @Override
    public void setSize(int width, int height) {
    }

    @Override
    public void showDetail(String detail) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void setNamedText(int id, String text) {
    }

    @Override
    public void refresh() {
    }
}
