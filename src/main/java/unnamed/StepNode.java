package unnamed;

/** A scene item that is drawn by one render step. */
public class StepNode {
	private final RenderStep renderStep;

	public StepNode(RenderStep renderStep) {
		this.renderStep = renderStep;
	}

	public RenderStep getRenderStep() {
		return renderStep;
	}
}
