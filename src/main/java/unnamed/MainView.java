package unnamed;

/** The main 3-D view as the overlays see it: the label shown over it. */
public class MainView {
	private static final MainView instance = new MainView();
	private static final String[] flags = new String[0];

	private LabelShape label;

	public static MainView getInstance() {
		return instance;
	}

	/** The debug flags set; none here. */
	public static String[] getFlags() {
		return flags;
	}

	public LabelShape getLabel() {
		return label;
	}

	public void addLabel(LabelShape label) {
		this.label = label;
	}

	/** Takes the label off the view, if it is the one shown. */
	public void removeLabel(LabelShape label) {
		if (this.label == label) {
			this.label = null;
		}
	}
}
