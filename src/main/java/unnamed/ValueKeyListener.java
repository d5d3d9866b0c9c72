package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the options dialog's version folder field marks the options modified and checks them again. */
class ValueKeyListener extends KeyAdapter {

	final OptionsDialog owner;

	ValueKeyListener(OptionsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		owner.dataDirChanged = true;
		owner.modified = true;
		owner.refreshValidity();
	}
}
