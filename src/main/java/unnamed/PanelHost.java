/*
 * Operations on the host panel: showing and clearing messages, registering a controller, setting
 * the menu, showing popups.
 */
package unnamed;

public abstract interface PanelHost
{
  public abstract void showMessage(String message);

  public abstract void addController(BotController controller);

  public abstract void setMenu(NamedAction[] actions);

  public abstract void showPopup(NamedAction[] actions);

  public abstract void clearMessages();

  public abstract void showMenu();
}
