/*
 * Callback contract, marked as an EventListener, for receiving one Notification at a time.
 */
package unnamed;

import java.util.EventListener;

/**
 * Receives notifications.
 */
public interface NotificationListener extends EventListener
{
    public void onNotified(Notification message);
}
