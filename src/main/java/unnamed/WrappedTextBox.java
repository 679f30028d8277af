/*
 * Text box base that wraps text, with emoticon markers in braces, into lines of DrawCommands that
 * fit within getWidth() - 1. Text tokens that overflow are split at the longest prefix that fits,
 * and the rest is wrapped again. Emoticons count a fixed width of 16. isTooTall and visibleRows
 * measure rows as font height plus padding. refreshAll calls onMenuClosed on each added
 * BotController in the order they were added.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Font;

public abstract class WrappedTextBox extends Component implements PanelHost {

	protected Font2 font = null;
	protected int padding = 0;
	protected DisplayManager display = DisplayManager.getInstance();

	private Vector controllers = new Vector();

	public WrappedTextBox() {
		this(2);
	}

	private WrappedTextBox(int padding) {
		this.font = Font2.create(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		this.padding = 2;
	}

	protected final boolean isTooTall(Vector lines) {
		// Padding goes only between rows. With height 12, padding 2 and 3 lines this is 14 * 3 - 2
		// = 40, so the lines are too tall when getHeight() is below 40.
		if ((this.font.getHeight() + this.padding) * lines.size() - this.padding > this.getHeight()) {
			return true;
		}
		return false;
	}

	protected final Vector wrapText(String text, Font2 font) {
		Vector lines = new Vector();
		Vector textSegments = splitTokens(text);
		int currentWidth = 0;
		EffectList line = new EffectList();
		int i = 0;

		while (i < textSegments.size()) {
			Object segment;
			int segmentWidth;

			if ((segment = textSegments.elementAt(i)) instanceof ImageInfo) {
				ImageInfo imageInfo = (ImageInfo) segment;
				DrawCommand cmd = DrawCommand.createEmoticon(imageInfo.imageIndex);
				int imageWidth = 16;
				// An emoticon that would pass the limit starts a new line. One that lands exactly
				// on the limit closes the current line. Otherwise it joins the line.
				if ((segmentWidth = currentWidth + imageWidth) > this.getWidth() - 1) {
					lines.addElement(line);
					(line = new EffectList()).add(cmd);
					currentWidth = imageWidth;
				} else if (segmentWidth == this.getWidth() - 1) {
					line.add(cmd);
					lines.addElement(line);
					line = new EffectList();
					currentWidth = 0;
				} else {
					line.add(cmd);
					currentWidth += imageWidth;
				}
			} else {
				String textSegment;
				DrawCommand cmd = DrawCommand.createText(textSegment = segment.toString());
				int textWidth = font.measure(textSegment);

				if ((segmentWidth = currentWidth + textWidth) > this.getWidth() - 1) {
					// A result of 0 means not one character fits after currentWidth, so the whole
					// token moves to a new line unsplit.
					int breakIndex = findBreakIndex(currentWidth, textSegment, font);
					if (breakIndex == 0) {
						lines.addElement(line);
						(line = new EffectList()).add(cmd);
						currentWidth = textWidth;
					} else {
						String head = textSegment.substring(0, breakIndex);
						String tail = textSegment.substring(breakIndex);

						line.add(DrawCommand.createText(head));
						lines.addElement(line);
						line = new EffectList();
						currentWidth = 0;
						// The tail replaces this token, and i-- cancels the ++i below, so the tail
						// is wrapped again on a fresh line.
						textSegments.setElementAt(tail, i--);
					}
				} else if (segmentWidth == this.getWidth() - 1) {
					line.add(cmd);
					lines.addElement(line);
					currentWidth = 0;
					line = new EffectList();
				} else {
					line.add(cmd);
					currentWidth += textWidth;
				}
			}

			++i;
		}

		if (!line.isEmpty()) {
			lines.addElement(line);
		}

		return lines;
	}

	private int findBreakIndex(int currentWidth, String text, Font2 fontInfo) {
		int breakIndex = 0;
		// Grows the prefix one character at a time. With width 51, currentWidth 20 and 10-pixel
		// characters, the limit is 50. A prefix of 3 reaches 50 exactly, so 3 is returned.
		for (int i = 1; i <= text.length(); ++i) {
			int textWidth = fontInfo.measure(text.substring(0, i));
			int wrapLimit = this.getWidth() - 1;

            if (currentWidth + textWidth > wrapLimit) {
                breakIndex = i - 1;
                break;
            } else if (currentWidth + textWidth == wrapLimit) {
                breakIndex = i;
                break;
            }
		}

        return breakIndex;
	}

	/**
	 * 分割解析文本
	 *
	 * @param text 文本
	 * @return Vector
	 */
	private static Vector splitTokens(String text) {
		// Brace pairs are scanned left to right. A pair whose inner text indexOfSmiley finds
		// becomes an ImageInfo, and the plain text before it becomes a string token. A pair it
		// does not find stays inside the surrounding text.
		Vector segments = new Vector();

		int leftBraceIndex;
		int rightBraceIndex = -1;
		int lastProcessedIndex = -1;
		while ((leftBraceIndex = text.indexOf('{', rightBraceIndex + 1)) != -1
			&& (rightBraceIndex = text.indexOf('}', leftBraceIndex)) != -1) {
			String braceContent = text.substring(leftBraceIndex + 1, rightBraceIndex);
			int smileyIndex;
			if ((smileyIndex = EmoticonTable.indexOfSmiley(braceContent)) != -1) {
				if (leftBraceIndex > lastProcessedIndex + 1) {
					segments.addElement(text.substring(lastProcessedIndex + 1, leftBraceIndex));
				}

				lastProcessedIndex = rightBraceIndex;
				ImageInfo emoticon;
				(emoticon = new ImageInfo(smileyIndex)).loaded = rightBraceIndex == text.length() - 1;
				segments.addElement(emoticon);
			}
		}

		// Both indexes stay -1 only when the text has no '{', so the whole text is one token.
		if (leftBraceIndex == -1 && rightBraceIndex == -1) {
			segments.addElement(text);
		} else {
			String remainingText;
			if ((remainingText = text.substring(lastProcessedIndex + 1)).length() > 0) {
				segments.addElement(remainingText);
			}
		}

		return segments;
	}

	protected final int visibleRows(Font2 font) {
		// Padding is added to the height because the last row needs none. Height 40, font 12 and
		// padding 2 give 42 / 14 = 3 rows.
		return (this.padding + this.getHeight()) / (font.getHeight() + this.padding);
	}

	protected final void refreshAll() {
		for(int i = 0; i < this.controllers.size(); ++i) {
			((BotController) this.controllers.elementAt(i)).onMenuClosed();
		}
	}

	public final void addController(BotController controller) {
		// Null is ignored. Duplicates are kept, so a controller added twice gets onMenuClosed twice.
		if (controller == null) {
			return;
		}

		this.controllers.addElement(controller);
	}

	public final boolean isScrollable() {
		return true;
	}

	protected final void paintFrame(Canvas2 canvas) {
	}

	protected final void paintBackground(Canvas2 g) {
	}

	protected final void paintScrollBars(Canvas2 g) {
	}

	protected final void paintHorizontalScrollBar(Canvas2 canvas) {
	}

	protected final void paintVerticalScrollBar(Canvas2 canvas) {
	}
}
