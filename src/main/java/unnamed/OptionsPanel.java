package unnamed;

/** The options of a document as a remote caller's payload brings them: the document and what changed in it. */
public class OptionsPanel {
	private final Options options;
	private final PropertyMap values;

	public OptionsPanel(Options options, PropertyMap values) {
		this.options = options;
		this.values = values == null ? new PropertyMap() : values;
	}

	public Options getOptions() {
		return options;
	}

	public PropertyMap getValues() {
		return values;
	}
}
