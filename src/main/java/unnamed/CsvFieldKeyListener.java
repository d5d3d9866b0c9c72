package unnamed;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

/** Shows FileTagEditorFrame's list file field in red while the typed file does not exist. */
class CsvFieldKeyListener extends KeyAdapter {
	private final FileTagEditorFrame frame;

	CsvFieldKeyListener(FileTagEditorFrame frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		boolean exists = new File(frame.outputPathField.getText()).isFile();
		frame.outputPathField.setForeground(exists ? Color.BLACK : Color.RED);
	}
}
