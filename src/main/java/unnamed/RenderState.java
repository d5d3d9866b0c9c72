package unnamed;

/** Where a view's drawing stands: busy, rendering, whether its image changed, and the renderer it waits for. */
public class RenderState {
	public boolean displayEnabled = true;
	public boolean busy;
	public boolean forced;
	public boolean suspended;
	public boolean active = true;
	public boolean imageChanged;
	public boolean rendering;
	private ViewRenderer renderer;

	/** Follows the renderer from now on. */
	public void attachRenderer(ViewRenderer renderer) {
		this.renderer = renderer;
		if (renderer != null) {
			displayEnabled = renderer.isDisplayEnabled();
		}
	}

	public ViewRenderer getRenderer() {
		return renderer;
	}
}
