package unnamed;

/** A project's overview: a view of the items of a kind of group, showing the settings it is given. */
public class PreferencesView extends Preferences {
	private static final long serialVersionUID = 1L;

	private final ViewMode mode;
	private final PropertyMap settings;

	public PreferencesView(javax.swing.JFrame owner, Context2 context, ViewMode mode, boolean detail, PropertyMap settings) {
		super(owner, context, detail);
		this.mode = mode;
		this.settings = settings;
	}

	public ViewMode getMode() {
		return mode;
	}

	public PropertyMap getSettings() {
		return settings;
	}
}
