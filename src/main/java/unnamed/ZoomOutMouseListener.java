package unnamed;

/** The editor toolbar's ZoomOut button: see ToolButtonMouseListener. */
public class ZoomOutMouseListener extends ToolButtonMouseListener {

	public ZoomOutMouseListener(EditorPanel owner) {
		super(owner);
	}
}
