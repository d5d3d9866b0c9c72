package unnamed;

/** Checks the scan window's output folders again whenever the backup path is edited. */
public class TargetDocumentListener extends PathDocumentListener {

	public TargetDocumentListener(MainFrame2 window) {
		super(window);
	}
}
