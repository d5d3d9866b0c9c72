package unnamed;

/** Where a model was defined: the archive whose options it renders with. */
public class ModelDefinition {
	private final Archive settings;

	public ModelDefinition(Archive settings) {
		this.settings = settings;
	}

	public Archive getSettings() {
		return settings;
	}
}
