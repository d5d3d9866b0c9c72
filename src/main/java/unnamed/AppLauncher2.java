package unnamed;

import java.util.Calendar;

/** Starts EntryFrame's main: the entry window of the main window, for a new ledger task of a new project. */
class AppLauncher2 implements Runnable {

	@Override
	public void run() {
		MainWindow main = MainWindow.getInstance() != null ? MainWindow.getInstance()
				: new MainWindow(new App2(), new PropertyMap());
		Calendar start = Calendar.getInstance();
		GanttProject project = new GanttProject(null, new TimelineLayout(40, 100, 16), start, (Calendar) start.clone());
		EntryFrame frame = new EntryFrame(null, main, new GanttTask(project));
		frame.buildUi();
		frame.setVisible(true);
	}
}
