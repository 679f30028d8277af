package unnamed;

public abstract class DrawCommand
{
  public abstract int render(Canvas2 canvas, Font2 font, int x, int y);

  /**
   * Names give a TextCommand and ids give a ColorCommand. Callers only ever see DrawCommand.
   */
  public static DrawCommand createByName(String name)
  {
    return new TextCommand(name);
  }

  public static DrawCommand createById(int id) {
    return new ColorCommand(id);
  }
}
