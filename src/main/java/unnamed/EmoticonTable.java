/*
 * Maps emoticon codes and image ids to fixed integer positions and back, using one static list
 * filled once when the class loads.
 */
package unnamed;

import java.util.Vector;

public final class EmoticonTable {

    /**
     * A code's position in this list is its id for getSmiley and indexOfSmiley, so inserting or
     * reordering entries shifts every later id.
     */
    private static Vector smileys = new Vector();

    static {
        smileys.addElement(":-)");
        smileys.addElement(":-D");
        smileys.addElement(":-(");
        smileys.addElement(">:(");
        smileys.addElement("8-|");
        smileys.addElement(":`(");
        smileys.addElement("|-)");
        smileys.addElement("X-|");
        smileys.addElement("8-D");
        smileys.addElement(":%");
        smileys.addElement("[H]");
        smileys.addElement("[X]");
        smileys.addElement("Z-)");
        smileys.addElement("[R]");
        smileys.addElement("[S]");
        smileys.addElement(":-O");
        smileys.addElement("[Y]");
        smileys.addElement("[N]");
        smileys.addElement("pic");
        smileys.addElement("link");
        smileys.addElement("warn");
        smileys.addElement("info");
        smileys.addElement("b");
        smileys.addElement("[myg]");
        smileys.addElement("r");
        smileys.addElement("f");
        smileys.addElement("p");
        smileys.addElement("rht");
        smileys.addElement("ght");
        smileys.addElement("chat");
        // Listed again, but indexOfSmiley reports only the first position of a duplicate, so
        // "[myg]" always maps back to 23, while getSmiley(30) still returns it.
        smileys.addElement("[myg]");
        smileys.addElement("flw");
        smileys.addElement("[myg]");
        smileys.addElement("[myg]");
        smileys.addElement("ok");
        smileys.addElement("del");
    }
        
    public static String getSmiley(int i) {
        // The list holds 36 entries, so any index outside 0 to 35 throws
        // ArrayIndexOutOfBoundsException.
        return smileys.elementAt(i).toString();
    }

    public static int indexOfSmiley(String imageId) {
        // Returns -1 for an unknown id; matching uses equals, so case and spacing must match
        // exactly.
        return smileys.indexOf(imageId);
    }

}
