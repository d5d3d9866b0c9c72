package unnamed;

import javax.swing.WindowConstants;

/** Starts the object editor on a new controller's default scene. */
public class EditorLauncher implements Runnable {

	@Override
	public void run() {
		ObjectEditor editor = new ObjectEditor(new AppController(), null);
		editor.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		editor.setVisible(true);
	}
}
