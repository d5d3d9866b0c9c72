package unnamed;

import java.awt.Graphics2D;

/** Something drawn over the views that follows the items: told when an item changes, asked when and how to draw. */
public interface ItemListener {

	void onItemChanged(ItemListener target);

	/** Draws over the view; true when it drew something. */
	boolean paintOverlay(Graphics2D g2d, ViewKind view, Action action);

	boolean isVisibleFor(Action action);

	/** Whether it takes the camera move itself. */
	boolean isHandled(long cameraPosition, long cameraTarget);

	boolean isEditable();
}
