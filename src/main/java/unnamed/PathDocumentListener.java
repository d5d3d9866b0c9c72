package unnamed;

/** Checks the scan window's output folders again whenever an output path is edited. */
public class PathDocumentListener extends DocumentEditListener {

	public PathDocumentListener(MainFrame2 owner) {
		super(owner::validatePaths);
	}
}
