package unnamed;

/**
 * Marks the context a widget is created in for the look-and-feel slots of ScrollBarRenderer. It has no members.
 */
interface WidgetContext {
}
