package unnamed;

import java.util.Vector;

public abstract class CallbackAdapter implements MapCallback {
    protected Event callback = null;

    @Override
    public void showMessage(String str) {
    }

    @Override
    public void showError(String str) {
    }

    @Override
    public final void setOptions(String[] strArr) {
    }

    @Override
    public void setLabel(String str) {
    }

    @Override
    public void setText(String str) {
    }

    @Override
    public void clearScreen() {
    }

    @Override
    public void showHint(String str) {
    }

    @Override
    public void setProgress(int i) {
    }

    @Override
    public void hideDialog() {
    }

    @Override
    public void setItem(Event event) {
        this.callback = event;
    }

    @Override
    public void setEntries(Vector vector, Boolean bool, boolean z) {
        if (this.callback != null && bool != null) {
            this.callback.setAuto(bool.booleanValue());
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public final void setModel(LogEntry model) {
    }

    @Override
    public void setChoices(String str, String[] strArr) {
    }

    @Override
    public void setSize(int i, int i2) {
    }

    @Override
    public void showDetail(String str) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void setNamedText(int i, String str) {
    }

    @Override
    public void refresh() {
    }
}
