/*
 * Callback contract for the five node changes a tree model reports, each handed an EventArgs
 * bundle.
 */
package unnamed;

import java.util.EventListener;

public interface NodeListener extends EventListener {
	public void onCreate(EventArgs args);
	public void onUpdate(EventArgs args);
	public void onDelete(EventArgs args);
	public void onMove(EventArgs args);
	public void onRestore(EventArgs args);
}
