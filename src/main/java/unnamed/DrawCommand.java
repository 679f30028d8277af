package unnamed;

public abstract class DrawCommand
{
  public abstract int render(Canvas2 canvas, Font2 font, int x, int y);

  /**
   * Names give a TextCommand and ids give an EmoticonCommand. Callers only ever see DrawCommand.
   */
  public static DrawCommand createByName(String name)
  {
    return new TextCommand(name);
  }

  public static DrawCommand createById(int id) {
    return new EmoticonCommand(id);
  }
}
