/*
 * Keeps an ordered list of draw commands and draws them one after another along a line.
 */
package unnamed;

import java.util.Vector;

public final class EffectList {

    private Vector commands = new Vector();

    public final void drawAll(Canvas2 g, Font2 font, int x, int y) {
        for (int i = 0; i < commands.size(); i++) {
            DrawCommand command = (DrawCommand) commands.elementAt(i);
            // Each command returns its drawn width, which moves x on; e.g. widths 10 and 6 drawn
            // from x=0 place the commands at 0 and 10.
            x += command.render(g, font, x, y);
        }
    }

    public final void add(DrawCommand cmd) {
        commands.addElement(cmd);
    }

    public final boolean isEmpty() {
        return commands.isEmpty();
    }

    public final String toString() {
        return commands.toString();
    }
}
