/*
 * Callbacks an implementer receives as an item starts, stops, pauses, resumes or closes.
 */
package unnamed;

public interface ItemStateListener
{
    public abstract void onStart(ItemEntry item);
    
    public abstract void onStop(ItemEntry item);
    
    public abstract void onPause(ItemEntry item);
    
    public abstract void onResume(ItemEntry item);
    
    public abstract void onClose(ItemEntry item);
    
}
