package unnamed;

/** The phases of drawing one frame of a 3-D view. */
public enum RenderPhase {
	PRE_RENDER, POST_RENDER
}
