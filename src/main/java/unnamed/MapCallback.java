package unnamed;

import java.util.Vector;

/**
 * Display callbacks. Every method returns void, so implementers only receive updates and return
 * nothing.
 */
public interface MapCallback {

    public void showMessage(String message);

    public void showError(String error);

    public void setOptions(String[] options);

    public void setLabel(String label);

    public void setText(String text);

    public void clearScreen();

    public void showHint(String hint);

    public void setProgress(int progress);

    public void hideDialog();

    public void setItem(Event event);

    public void setEntries(Vector entries, Boolean option, boolean flag);

    public void showLoading();

    public void setModel(LogEntry entry);

    public void setChoices(String title, String[] choices);

    public void setSize(int width, int height);

    public void showDetail(String detail);

    public void hideLoading();

    public void setNamedText(int id, String text);

    public void refresh();
}
