package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Closes the colour chooser popup once the pointer has left it. */
class MouseAdapter2 extends MouseAdapter {
	private final ColorChooserDialog owner;

	MouseAdapter2(ColorChooserDialog owner) {
		this.owner = owner;
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (owner.isShowing() && !ColorChooserDialog.isPointerOver(owner)) {
			owner.dispose();
		}
	}
}
