package unnamed;

/** The editor toolbar's ZoomIn button: see ToolButtonMouseListener. */
public class ZoomInMouseListener extends ToolButtonMouseListener {

	public ZoomInMouseListener(EditorPanel owner) {
		super(owner);
	}
}
