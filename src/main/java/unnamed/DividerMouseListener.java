package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Tells the view registry the layout that a click on one of the split pane's divider buttons left. */
class DividerMouseListener extends MouseAdapter {

	private final MainToolbarPanel owner;

	DividerMouseListener(MainToolbarPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		EntryRegistry.setLayoutSelected(owner.layoutToggle.isSelected());
	}
}
