package unnamed;

/**
 * Marks a background for the look-and-feel slots of ScrollBarRenderer. It has no members.
 */
interface BackgroundWidget {
}
