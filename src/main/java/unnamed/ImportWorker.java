package unnamed;

/**
 * Reads the files of a file table's rows in the background: each row gets the number of scans its file holds as its
 * status (0 when the file cannot be read), the gauge shows how many rows are done.
 */
public class ImportWorker extends Context {
	private final EncoderSettings settings;
	private final ColumnLayout table;

	public ImportWorker(EncoderSettings settings, ColumnLayout table, GaugeWidget progress) {
		super(progress);
		this.settings = settings;
		this.table = table;
	}

	public void setOnDone(Runnable handler) {
		setFinishHandler(handler);
	}

	@Override
	protected Integer doInBackground() {
		int rows = table.size();
		for (int row = 0; row < rows; row++) {
			FileEntry entry = table.getEntry(row);
			entry.setStatus(FileArchive.open(entry.getFile(), settings.blackWhite).getScans().size());
			setProgress(100 * (row + 1) / rows);
		}
		return rows;
	}
}
