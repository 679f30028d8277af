package unnamed;

/**
 * Marks a component that animates (a draggable, scrolling one); the screen lets go of it when it
 * is removed.
 */
interface Animatable {
}
