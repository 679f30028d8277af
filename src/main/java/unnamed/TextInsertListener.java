/*
 * Inserts the text of the chosen item into the owning editor at its cursor.
 */
package unnamed;

final class TextInsertListener implements ResultCallback {

    private TextEditor owner;

    TextInsertListener(TextEditor editor) {
        owner = editor;
    }

    public final void onResult(ActionEvent event) {
        String inserted = ((TextItem) event.getSource()).getText(),
                text = owner.getText();
        // The cursor moves first and the insert uses cursor-1; e.g. with text 'ac', cursor 1 and
        // insert 'b', the cursor becomes 2 and the text 'abc'.
        TextEditor.setCursor(owner, TextEditor.getCursor(owner) + 1);
        owner.setText(text.substring(0, TextEditor.getCursor(owner) - 1) + inserted
                + text.substring(TextEditor.getCursor(owner) - 1, text.length()));
        TextEditor.setSelection(owner, 1, TextEditor.getCursor(owner));
        DisplayManager.getInstance().resolveScreen().repaint();
    }
}
