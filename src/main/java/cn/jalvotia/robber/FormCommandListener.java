/*
 * Handles the two commands on a text-entry form: confirm goes back to a page and hands the typed
 * text to a handler, and the emoticon command opens a face picker over the same form and field.
 */
package cn.jalvotia.robber;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.Drawable;
import unnamed.DisplayManager;
import unnamed.FaceSelectCanvas;
import unnamed.TextInputHandler;

/**
 * Description: Listen form emoticon and confirm button.
 */
final class FormCommandListener implements CommandListener {
	private final Drawable page;
	private final TextInputHandler callback;
	
	private final TextField inputField;
	private final MIDlet midlet;
	private final Form form;
	
	FormCommandListener(Drawable page, TextInputHandler callback, TextField inputField, MIDlet midlet, Form form) {
		this.page = page;
		this.callback = callback;
		this.inputField = inputField;
		this.midlet = midlet;
		this.form = form;
	}

	public final void commandAction(Command command, Displayable displayable) {
		// Commands are matched by identity, so the form must carry the same Command objects that
		// UiHelper returns.
		if (command == UiHelper.getConfirmCommand()) {
			// The page is shown before the callback runs, so any screen the callback opens
			// replaces it.
			if (page != null) {
				DisplayManager.getInstance().showScreen(page);
			}
			callback.onInput(this.inputField.getString());
		} else if (command == UiHelper.getEmoticonCommand()) {
			Display.getDisplay(this.midlet).setCurrent(new FaceSelectCanvas(this.midlet, this.form, this.inputField));
		}
	}
}
