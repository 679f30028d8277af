/*
 * Single-method callback that ListenerList calls for each registered listener with the affected
 * component.
 */
package unnamed;

/**
 * Told through its component's ListenerList when a component is attached or detached.
 */
interface Listener {

    void componentChanged(Component component);
}
