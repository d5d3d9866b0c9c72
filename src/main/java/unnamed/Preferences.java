package unnamed;

/**
 * The user's preferences that the settings dialog switches: the option of its general tab, kept in the program's store.
 * An instance is the view of a project's items that shows them as the preferences ask (grid, axes, legend, formats).
 */
public class Preferences extends ViewContext {
	private static final long serialVersionUID = 1L;

	private static final String OPTION = Preferences.class.getName() + ".option";

	public static boolean isOptionEnabled() {
		return AppRegistry.getInstance().getBoolean(OPTION, false);
	}

	public static void setOptionEnabled(boolean enabled) {
		AppRegistry.getInstance().putBoolean(OPTION, enabled);
	}

	private final java.util.Map<ScanFormat, Boolean> formats = new java.util.EnumMap<>(ScanFormat.class);
	private String viewId;
	private String headerKey;
	private String hintKey;
	private Alignment alignment = Alignment.CENTER;
	private boolean showToolbar = true;
	private boolean showGrid = true;
	private boolean showAxes = true;
	private boolean showLegend = true;
	private boolean readOnly;

	public Preferences() {
	}

	public Preferences(javax.swing.JFrame owner, Context2 context, boolean detail) {
		super(owner, context, detail);
	}

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public boolean isShowToolbar() {
		return showToolbar;
	}

	public void setShowToolbar(boolean show) {
		showToolbar = show;
	}

	/** Shows or hides the data of a scan format; with store set it stays so for the next views. */
	public void setFormatVisible(ScanFormat format, boolean visible, boolean store) {
		formats.put(format, visible);
		if (store) {
			AppRegistry.getInstance().putBoolean(OPTION + "." + format, visible);
		}
	}

	public boolean isFormatVisible(ScanFormat format) {
		return formats.getOrDefault(format, AppRegistry.getInstance().getBoolean(OPTION + "." + format, true));
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public boolean isShowAxes() {
		return showAxes;
	}

	public void setShowAxes(boolean show) {
		showAxes = show;
	}

	public boolean isShowLegend() {
		return showLegend;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public String getHeaderKey() {
		return headerKey;
	}

	public void setHeaderKey(String key) {
		headerKey = key;
	}

	public String getHintKey() {
		return hintKey;
	}

	public void setHintKey(String key) {
		hintKey = key;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}
}
