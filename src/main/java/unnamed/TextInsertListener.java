package unnamed;

final class TextInsertListener implements ResultCallback {

    private TextEditor owner;

    TextInsertListener(TextEditor w) {
        owner = w;
    }

    /**
     * The cursor advances first, so the text goes in at the old cursor. For example, cursor 3
     * becomes 4 and the text is inserted at index 3.
     */
    public final void onResult(ActionEvent err) {
        String v = ((TextItem) err.getSource()).getText(),
                text = owner.getText();
        TextEditor editor = owner;
        TextEditor.setCursor(editor, TextEditor.getCursor(editor) + 1);
        owner.setText(text.substring(0, TextEditor.getCursor(owner) - 1) + v
                + text.substring(TextEditor.getCursor(owner) - 1, text.length()));
        TextEditor.setSelection(owner, 1, TextEditor.getCursor(owner));
        DisplayManager.getInstance().resolveScreen().repaint();
    }
}
