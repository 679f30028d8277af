package unnamed;

/**
 * Marks a label for the look-and-feel slots of ScrollBarRenderer. It has no members.
 */
interface LabelWidget {
}
