package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in one of the options dialog's path fields (data folder, shared path) marks the options modified and checks them again. */
class CheckKeyListener extends KeyAdapter {

	final OptionsDialog owner;

	CheckKeyListener(OptionsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		owner.modified = true;
		owner.refreshValidity();
	}
}
