/*
 * Named action that holds the array of child actions passed in; getChildren returns that same
 * array.
 */
package unnamed;

public final class GroupAction extends NamedAction
{
  private NamedAction[] children;

  public GroupAction(String text, NamedAction[] children)
  {
    super(text);
    this.children = children;
  }

  public final NamedAction[] getChildren() {
    return this.children;
  }
}
