package unnamed;

/** Where the drawing settings come from: a dimensions model (the defaults for new levels by default). */
public class DrawingSource {
	private final DimensionsModel model;

	public DrawingSource(DimensionsModel model) {
		this.model = model;
	}

	public static DrawingSource getDefault() {
		return new DrawingSource(DimensionsModel.getDefaults());
	}

	public DimensionsModel getModel() {
		return model;
	}
}
