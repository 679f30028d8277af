package unnamed;

/**
 * Marks a scroll track for the look-and-feel slots of ScrollBarRenderer. It has no members.
 */
interface TrackWidget {
}
