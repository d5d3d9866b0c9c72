package unnamed;

import java.util.EventListener;

/**
 * Value Listener interface
 * 
 * 
 *
 */

public interface ValueListener extends EventListener
{
 // ---------------------- public interface methods -------------------------
 public void onAdded(ValueEvent valueEvent);
 public void onRemoved(ValueEvent valueEvent);
 /** The value of the source (a QuantityPanel) changed; listeners that follow such changes take it here. */
 public default void valueChanged(ValueEvent valueEvent) {}
 // --------------------- end of public interface methods -------------------
} // **** End of ValueListener interface ***
