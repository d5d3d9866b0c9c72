package unnamed;

/** Starts ColumnExportFrame's main: the feature table filled and shown. */
class MainStarter implements Runnable {
	@Override
	public void run() {
		ColumnExportFrame frame = new ColumnExportFrame();
		frame.refreshTable();
		frame.setVisible(true);
	}
}
