package unnamed;

public abstract class Command2
{
  public abstract int render(Canvas2 canvas, Font2 font, int x, int y);

  /**
   * Names give a TextCommand and ids give a ColorCommand. Callers only ever see Command2.
   */
  public static Command2 createByName(String name)
  {
    return new TextCommand(name);
  }

  public static Command2 createById(int id) {
    return new ColorCommand(id);
  }
}
