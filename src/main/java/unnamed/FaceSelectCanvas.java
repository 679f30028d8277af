/*
 * Draws a centred panel of nine numbered emoticon icons on one of two pages, and turns a digit key
 * press into an emoticon code appended to a text field. The constructor stores the text field, the
 * screen to return to and the display, and attaches a back command whose listener reads them
 * through the static accessors. paint sizes the panel once and lays out the icons three per row.
 * keyPressed either flips the page or picks an icon, writes it into the text field and switches
 * back.
 */
package unnamed;

import cn.jalvotia.robber.UiHelper;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * 表情面板
 * 
 */
public final class FaceSelectCanvas extends Canvas {
	
	private static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/** 前页 */
	private Displayable returnScreen = null;
	private Display display = null;
	
	/** 输入框 */
	private TextField textField = null;

	/** 首次绘制时保存的 Graphics */
	private Graphics graphics = null;
	
	/** 返回命令 */
	private Command backCommand = new Command("返回", Command.CANCEL, 1);
	
	private int page = 1;
	
	private int panelWidth = -1;
	private int panelHeight = -1;
	
	/**
	 * 初始化表情面板
	 * 
	 * @param midlet
	 * @param parent 原来所在的面板
	 * @param textField 输入表情的文本框
	 */
	public FaceSelectCanvas(MIDlet midlet, Displayable parent, TextField textField) {
		setFullScreenMode(false);
		this.textField = textField;
		returnScreen = parent;
		display = Display.getDisplay(midlet);
		addCommand(backCommand);
	    setCommandListener(new BackCommandListener(this, parent));
	}
	

	/**
	 * 画面板
	 */
	protected final void paint(Graphics g) {
		// Only the Graphics from the first paint is kept, so keyPressed can blank the panel
		// directly before it asks for a repaint.
		if (graphics == null) {
			graphics = g;
		}
		// Width is computed once as three columns, each the width of "9" plus 16 for the icon,
		// plus 32. If the title text plus 2 is wider, that width is used instead.
		if (panelWidth == -1) {
			int w1 = font.stringWidth("9") + 16;
			final int w2 = 3 * w1 + 2 + 30;
			w1 = font.stringWidth("按数字键选择") + 2;
			
			panelWidth = (w2 >= w1 ? w2 : w1);
		}
		if (this.panelHeight == -1) {
			int panelHeight = font.getHeight();
			// Each of the four rows is at least 16 high, plus 20 for padding and 20 more for the
			// title bar. For example, a 14-pixel font gives 4*16+20+20 = 104.
			panelHeight = 4 * (panelHeight > 16 ? panelHeight : 16) + 10 * 2;
			this.panelHeight = panelHeight + 20;
		}

        int x = (getWidth() - panelWidth) / 2;
        int y = (getHeight() - panelHeight) / 2;
        final int oldColor = g.getColor();
        final Font oldFont = g.getFont();
		g.setColor(0);
		g.drawRect(x, y, panelWidth, panelHeight);
		
		g.fillRect(x + 2, y + 2, panelWidth - 3, font.getHeight() + 10);
		g.setColor(0xffffff);
		g.setFont(font);
		final int centerX = getWidth() / 2;
		String text = "按数字键选择";
		g.drawString(text, centerX, y + 2 + 5, Graphics.HCENTER | Graphics.TOP);
		x = x + 5;
		y = y + font.getHeight() + 15 + 2;
		final int px = x;
		final int py = y;
		g.setColor(0);
		for (int i = 1; i <= 9; i++) {
			text = String.valueOf(i);
			g.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
			
			// Page 1 draws icons 0 to 8 and page 2 draws icons 9 to 17.
			int id = (page - 1) * 9 + i - 1;
			UiHelper.drawImageIcon(g, x + font.stringWidth("9"), y, id);
			
			if (i % 3 == 0) {
				x = px;
				y += (font.getHeight() > 16 ? font.getHeight() : 16) + 10;
			} else {
				x = x + font.stringWidth(String.valueOf(i)) + 10 + 16;
			}
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
	}
	
	/**
	 * 用户按了某个按钮
	 */
	protected final void keyPressed(int keyCode) {
		super.keyPressed(keyCode);
		int action = getGameAction(keyCode);
		// getGameAction can also report digit 4 as LEFT and digit 6 as RIGHT, so those two keys
		// are excluded here and fall through to selection.
		if ((action == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6)
				|| (action == Canvas.LEFT && keyCode != Canvas.KEY_NUM4)) {
			// page % 2 + 1 toggles between 1 and 2.
			page = page % 2 + 1;
			
			// This relies on paint having already run and stored graphics.
			int oldColor = graphics.getColor();
			graphics.setColor(0xffffff);
			graphics.fillRect((getWidth() - panelWidth) / 2, (getHeight() - panelHeight) / 2, panelWidth, panelHeight);
			graphics.setColor(oldColor);
			repaint();
			return;
		} else if (keyCode < KEY_NUM1 || keyCode > KEY_NUM9) {
			return;
		}
		// The digit key codes are consecutive. For example, key 3 on page 2 gives (2-1)*9+2 = 11.
		int index = (page - 1) * 9 + keyCode - KEY_NUM1;
		String select = "{" + EmoticonTable.getSmiley(index) + "}";
		Log.debug("select face: " + select);
		String text = textField.getString();
		text += select;
		textField.setString(text);
		display.setCurrent(returnScreen);
	}

	static Displayable getReturnScreen(FaceSelectCanvas canvas) {
		return canvas.returnScreen;
	}

	static Command getBackCommand(FaceSelectCanvas canvas) {
		return canvas.backCommand;
	}

	static Display getDisplay(FaceSelectCanvas canvas) {
		return canvas.display;
	}
	
}
