/*
 * Receives property change events and keeps the ListenerHost that was passed to its constructor.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ThemePropertyListenerB implements PropertyChangeListener {
    final ListenerHost owner;

    ThemePropertyListenerB(ListenerHost owner) {
        this.owner = owner;
    }

    /**
     * The body is empty, so every event is ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
    }
}
