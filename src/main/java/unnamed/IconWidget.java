package unnamed;

/**
 * Marks an icon for the look-and-feel slots of ScrollBarRenderer. It has no members.
 */
interface IconWidget {
}
