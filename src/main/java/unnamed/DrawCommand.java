/*
 * Base type for one drawable piece of a text line. render draws the piece at (x, y) with the given
 * font and returns an int to its caller, and the static factories pick the subclass.
 */
package unnamed;

public abstract class DrawCommand
{
  public abstract int render(Canvas2 canvas, Font2 font, int x, int y);

  /**
   * Text gives a TextCommand, an index an EmoticonCommand. Callers only ever see DrawCommand.
   */
  public static DrawCommand createText(String text)
  {
    return new TextCommand(text);
  }

  public static DrawCommand createEmoticon(int index) {
    return new EmoticonCommand(index);
  }
}
