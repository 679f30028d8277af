package unnamed;

/**
 * Marks a padded area for the look-and-feel slots of ScrollBarRenderer. It has no members.
 */
interface PaddedWidget {
}
