package unnamed;

/** The editor toolbar's Fit button: see ToolButtonMouseListener. */
public class FitMouseListener extends ToolButtonMouseListener {

	public FitMouseListener(EditorPanel owner) {
		super(owner);
	}
}
