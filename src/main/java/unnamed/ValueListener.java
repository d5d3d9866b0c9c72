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
 // --------------------- end of public interface methods -------------------
} // **** End of ValueListener interface ***
