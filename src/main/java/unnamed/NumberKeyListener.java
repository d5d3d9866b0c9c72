package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the options dialog's log folder field marks the options modified and checks them again. */
class NumberKeyListener extends KeyAdapter {

	final OptionsDialog owner;

	NumberKeyListener(OptionsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		owner.logDirChanged = true;
		owner.modified = true;
		owner.refreshValidity();
	}
}
