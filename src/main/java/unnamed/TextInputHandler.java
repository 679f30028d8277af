/*
 * A single callback: the implementer receives the entered text as one String.
 */
package unnamed;

/**
 * Receives the text typed into the input form that UiHelper.showTextInput opens, after its
 * "确定" command.
 */
public interface TextInputHandler
{
  public abstract void onInput(String text);
}
