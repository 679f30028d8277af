package unnamed;

/**
 * Marks a frame for the look-and-feel slots of ScrollBarRenderer. It has no members.
 */
interface FrameWidget {
}
