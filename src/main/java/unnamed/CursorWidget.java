package unnamed;

/**
 * Marks a cursor for the look-and-feel slots of ScrollBarRenderer. It has no members.
 */
interface CursorWidget {
}
