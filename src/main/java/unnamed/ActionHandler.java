/*
 * Callback interface that receives a drawing canvas and the bounds it covers.
 */
package unnamed;

public interface ActionHandler {

    public void handle(Canvas2 g, Bounds bounds);

}
