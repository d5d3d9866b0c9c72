package unnamed;

/** How Exporter writes objects; DEFAULT writes them as they are. */
public enum Constants {
	DEFAULT,
	/** The kind of a layer listener's target that takes a value change for a whole model. */
	TARGET_KIND,
	/** A document is loaded into the contexts. */
	LOAD;

	/** A view that shows nothing. */
	public static final MessageView SILENT_VIEW = new MessageView() {
		@Override
		public void setMessage(String message) {
		}

		@Override
		public void error(String message) {
		}
	};
}
