package unnamed;

/** A view the renderer projects the scene through. */
public interface RenderView {

	/** The angular size (horizontal, vertical) in radians the view covers. */
	geom.DoublePair getSize();
}
