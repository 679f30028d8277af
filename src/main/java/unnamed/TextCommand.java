/*
 * Draw command that paints a fixed string at the given point and returns the width the supplied
 * font measures for it.
 */
package unnamed;

final class TextCommand extends DrawCommand
{
	private final String text;

	TextCommand(String text)
	{
		this.text = text;
	}

	public final int render(Canvas2 graphics, Font2 font, int x, int y)
	{
		graphics.drawString(text, x, y);
		return font.measure(text);
	}

	public final String toString()
	{
		return text;
	}
}
