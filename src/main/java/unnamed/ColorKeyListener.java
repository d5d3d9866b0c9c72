package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the options dialog's shared cache folder field marks the options modified and checks them again. */
class ColorKeyListener extends KeyAdapter {

	final OptionsDialog owner;

	ColorKeyListener(OptionsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		owner.cacheDirChanged = true;
		owner.modified = true;
		owner.refreshValidity();
	}
}
