package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Tells the view registry the layout that a click on the split pane's secondary divider button left. */
class SecondaryDividerMouseListener extends MouseAdapter {

	private final MainToolbarPanel owner;

	SecondaryDividerMouseListener(MainToolbarPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		EntryRegistry.setLayoutSelected(owner.layoutToggle.isSelected());
	}
}
