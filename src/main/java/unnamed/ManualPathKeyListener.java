package unnamed;

/** Enter in FileTagEditorFrame's sub-path field scans its folder again, as in its path field. */
class ManualPathKeyListener extends PathFieldKeyListener {

	ManualPathKeyListener(FileTagEditorFrame frame) {
		super(frame);
	}
}
