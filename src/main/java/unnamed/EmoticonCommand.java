/*
 * Draws one emoticon from the sprite icons at the given offset and tells the text layout how far
 * to advance. toString gives the emoticon back in its textual form.
 */
package unnamed;

import cn.jalvotia.robber.UiHelper;

final class EmoticonCommand extends DrawCommand
{
	private final int index;

	EmoticonCommand(int index)
	{
		this.index = index;
	}

	public final int render(Canvas2 canvas, Font2 font, int offsetX, int offsetY)
	{
		UiHelper.drawSpriteIcon(canvas, offsetX, offsetY, index);
		// Fixed horizontal advance of 16 pixels, whatever the emoticon.
		return 0x10;
	}

	public final String toString()
	{
		// Braces around the smiley name looked up for this index.
		return "{" + EmoticonTable.getSmiley(index) + "}";
	}
}
