/*
 * Receives property change events and keeps the ListenerHost that was passed to its constructor.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ThemePropertyListener implements PropertyChangeListener {
    final ListenerHost owner;

    ThemePropertyListener(ListenerHost owner) {
        this.owner = owner;
    }

    /**
     * The body is empty, so every event is ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
    }
}
