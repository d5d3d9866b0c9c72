package unnamed;

/** The set of settings currently registered; empty until one is registered. */
public class Settings {
	private static Settings[] registered;

	/** The registered settings. */
	public Settings[] getAll() {
		return registered;
	}

	public static Settings getCurrent() {
		return registered == null || registered.length == 0 ? null : registered[0];
	}

	public static void reset(Settings[] settings) {
		registered = settings;
	}

	public static Settings getSession() {
		return getCurrent();
	}

	public static Settings getInstance() {
		return getCurrent();
	}

	public static Settings current() {
		return getCurrent();
	}

	public static Settings cachedValue() {
		return getCurrent();
	}

	public static Settings getValue() {
		return getCurrent();
	}

	public static Settings[] getFlags() {
		return registered;
	}

	public static void setFlags(Settings[] settings) {
		register(settings);
	}

	public static void register(Settings[] settings) {
		registered = settings;
	}

	public static void update(Settings[] settings) {
		registered = settings;
	}

	public static void load(Settings[] settings) {
		registered = settings;
	}

	public static void apply(Settings[] settings) {
		registered = settings;
	}

	public static void setPool(Settings[] settings) {
		registered = settings;
	}

	public static void init(Settings[] settings) {
		registered = settings;
	}

	public static void clear(Settings[] settings) {
		registered = settings;
	}

	public static void clearAll(Settings[] settings) {
		registered = settings;
	}

	public static void setAll(Settings[] settings) {
		registered = settings;
	}

	// A setting as shown in the settings tree: its name, its columns and what may be done with it.
	// A plain setting has no name, no columns, and nothing may be changed.

	public Object getProperty(String key, String... args) {
		return null;
	}

	public String getName() {
		return "";
	}

	public String getModeName() {
		return "";
	}

	public String getLabel() {
		return getName();
	}

	public String getDescription() {
		return null;
	}

	/** A short text about the setting: its label. */
	public String getSummary() {
		return getLabel();
	}

	public String getTooltip() {
		return getDescription();
	}

	public java.util.Collection<Result> getNodes(PopupMenu popup) {
		return new java.util.ArrayList<>();
	}

	public java.util.stream.Stream<Check> streamColumns() {
		return java.util.stream.Stream.empty();
	}

	public AccessState accessFor(Check column, Object node) {
		return isEditable() ? AccessState.ENABLED : AccessState.READ_ONLY;
	}

	/** The value of the column: the property named like it. */
	public Object getValue(Check column) {
		return column == null ? null : getProperty(column.name());
	}

	public boolean setValue(Check column, Object value, boolean ctrl) {
		return false;
	}

	public long getLength() {
		return 0;
	}

	public boolean isEditable() {
		return false;
	}

	public boolean isLocked() {
		return !isEditable();
	}

	public boolean hasOption(String option, boolean inherit) {
		return false;
	}

	public void putProperty(String key, Object value, boolean select) {
	}

	public boolean canDrop(boolean move, boolean copy) {
		return false;
	}

	public void setFlag(String flag, boolean value) {
	}

	public void onStateChange(boolean expanded, boolean selected) {
	}

	protected boolean isFlagSet(String flag, boolean inherit) {
		return false;
	}

	protected FileCleaner getSettings() {
		return null;
	}

	protected boolean isExpired(java.util.Date cutoff, boolean selected) {
		return false;
	}

	protected AttributeMap getEditor() {
		return null;
	}

	// as an archive's conversion settings (ImageBatchWindow): where copies go, under which name, how its depth image
	// is cut and the archive's type

	private String subFolder;
	private String newName;
	private imaging.TileEdge tileEdge;
	private ItemValue type;

	public Settings() {
	}

	public Settings(String subFolder, String newName, imaging.TileEdge tileEdge, ItemValue type) {
		this.subFolder = subFolder;
		this.newName = newName;
		this.tileEdge = tileEdge;
		this.type = type;
	}

	public String getSubFolder() {
		return subFolder;
	}

	public String getNewName() {
		return newName;
	}

	public imaging.TileEdge getTileEdge() {
		return tileEdge;
	}

	public ItemValue getType() {
		return type;
	}

	/** The name of a file made for the archive: new name, the part, "_" and the entry's name, then the format's extension. */
	public String buildFileName(EntryFlag entry, String part, ImageFormat format) {
		return newName + part + "_" + entry.name().toLowerCase(java.util.Locale.ROOT) + format.getExtension();
	}

	public static void setValues(Settings[] settings) {
		registered = settings;
	}
}
