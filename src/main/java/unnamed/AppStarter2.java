package unnamed;

/** Starts TableEditDialog: a running program and the field option table of a new page, which it edits. */
public class AppStarter2 implements Runnable {

	@Override
	public void run() {
		new App2();
		new TableEditDialog(new Page(Context2.getInstance(), null), null).setVisible(true);
	}
}
