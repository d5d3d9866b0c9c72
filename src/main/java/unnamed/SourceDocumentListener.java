package unnamed;

/** Reads the scan window's input folder again whenever its path is edited. */
public class SourceDocumentListener extends DocumentEditListener {

	public SourceDocumentListener(MainFrame2 owner) {
		super(owner::validateInputs);
	}
}
