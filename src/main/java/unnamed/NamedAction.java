/*
 * Base menu action with a display text and an enabled flag; onResult does nothing here, so
 * subclasses supply the behavior. hashCode uses only the class, which stays consistent with
 * equals.
 */
package unnamed;

public class NamedAction
  implements ResultCallback
{
  private boolean enabled = true;

  private String text = null;

  public NamedAction(String text)
  {
    this.text = text;
  }

  public String toString()
  {
    return this.text;
  }

  public final String getText() {
    return this.text;
  }

  public void onResult(ActionEvent event) {
  }

  /**
   * Always disables; the argument is not read.
   */
  final void disable(boolean flag) {
    this.enabled = false;
  }

  final boolean isEnabled() {
    return this.enabled;
  }

  public boolean equals(Object obj)
  {
    // Texts are compared with ==, so two actions match only when they share the same String
    // instance, such as the same literal.
    if ((obj != null) && (obj.getClass() == getClass()) && (((NamedAction)obj).text == this.text)) {
      return true;
    }
    return false;
  }

  public int hashCode() {
    return getClass().hashCode();
  }
}
