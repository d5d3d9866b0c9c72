package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the options dialog's shared path field marks the options modified and checks them again. */
class DimensionKeyListener extends KeyAdapter {

	final OptionsDialog owner;

	DimensionKeyListener(OptionsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		owner.modified = true;
		owner.refreshValidity();
	}
}
