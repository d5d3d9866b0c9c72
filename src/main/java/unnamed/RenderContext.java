package unnamed;

/** The 3-D canvas an appearance is made for. */
public interface RenderContext {
}
