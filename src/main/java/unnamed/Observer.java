/*
 * Something that can draw itself on a Canvas2 and reports whether it is visible.
 */
package unnamed;

public abstract interface Observer
{
  public abstract boolean isVisible();

  public abstract void draw(Canvas2 canvas);
}
