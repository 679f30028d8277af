package unnamed;

/**
 * Marks a border for the look-and-feel slots of ScrollBarRenderer. It has no members.
 */
interface BorderWidget {
}
