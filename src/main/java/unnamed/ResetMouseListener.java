package unnamed;

/** The editor toolbar's Reset button: see ToolButtonMouseListener. */
public class ResetMouseListener extends ToolButtonMouseListener {

	public ResetMouseListener(EditorPanel owner) {
		super(owner);
	}
}
