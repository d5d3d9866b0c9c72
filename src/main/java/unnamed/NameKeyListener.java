package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Each key typed in the project dialog's name field checks the dialog's entries anew. */
public class NameKeyListener extends KeyAdapter {

	private final ProjectDialog2 dialog;

	public NameKeyListener(ProjectDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		dialog.refreshOkState();
	}
}
