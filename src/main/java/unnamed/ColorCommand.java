package unnamed;

import cn.jalvotia.robber.UiHelper;

final class ColorCommand extends DrawCommand
{
	private final int color;

	ColorCommand(int color)
	{
		this.color = color;
	}

	public final int render(Canvas2 canvas, Font2 font, int offsetX, int offsetY)
	{
		UiHelper.drawSpriteIcon(canvas, offsetX, offsetY, color);
		// Fixed horizontal advance of 16 pixels, whatever the colour value.
		return 0x10;
	}

	public final String toString()
	{
		// Braces around the smiley name looked up for this colour.
		return new StringBuffer("{").append(EmoticonTable.getSmiley(color)).append("}").toString();
	}
}
