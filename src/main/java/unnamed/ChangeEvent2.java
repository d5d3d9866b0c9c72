package unnamed;

/** A scene object whose changes can be previewed: switched on and off. */
public interface ChangeEvent2 extends Document2, CheckFactory, Entity {

	/** The box around the object; empty for an object without geometry. */
	default BoundsBox getBounds() {
		return new BoundsBox();
	}

	/** The collection the object lies in; null for the scene itself. */
	default ItemCollection getCollection() {
		return null;
	}

	/** Whether the object carries the given flag bit. */
	default boolean hasFlag(byte flag) {
		return false;
	}

	/** Whether the object may not be changed: locked by the user. */
	default boolean isLocked() {
		return false;
	}

	/** Whether the object may not be changed: it can only be read. */
	default boolean isReadOnly() {
		return false;
	}

	/**
	 * Applies a value change: the value from start to end at the percentage (0 to 100), or from end back to start when not
	 * forward; it is kept as the object's VALUE attribute.
	 */
	default void apply(float start, double end, double percentage, Context context, double remaining, boolean forward) {
		double share = (forward ? percentage : 100 - percentage) / 100;
		setAttribute(VALUE, start + (end - start) * share, true);
	}

	/** The attribute that holds the value applied last. */
	String VALUE = "value";

	/** How well the object fits the points of the scene elements; null for an object that is not fitted. */
	default Resources getOptionsResult(java.util.List<SceneElement> elements, java.util.List<ItemSpec> specs, boolean groupPreference,
			int depth) {
		return null;
	}

	default void setProperty(String key, Object value, boolean notify) {
		setAttribute(key, value, notify);
	}

	default void setLabel(String label, boolean notify) {
		setName(label, notify);
	}

	/** The document options the object was made for; null for none. */
	default Options getOptions() {
		return null;
	}

	/** Switches the object's changes on or off. */
	default void setEnabled(boolean enabled, boolean notify) {
		if (enabled) {
			enableChanges();
		} else {
			disableChanges();
		}
	}

	/** Tells the observers of the document the object lies in of its change. */
	default void notifyChange(ChangeType type, boolean silent) {
		Document3 document = Document3.of(this);
		if (document != null) {
			document.getEventBus().fire(type, this, silent);
		}
	}

	default Object getAttribute(String key) {
		return getDefaultAttributes().get(key);
	}

	/** The tree node of the document the object lies in; null for none. */
	default Node getParent() {
		return Document3.of(this) == null ? null : Document3.of(this).getNode();
	}

	/** Takes the new name the change gives it, if it gives one. */
	default void apply(NameChange change) {
		NamedKey name = change.getNames().get(this);
		if (name != null) {
			setName(name.getName(), true);
		}
	}

	void enableChanges();

	void disableChanges();

	// An object made while importing: id, parent, dates, colour and attributes; written to a stream once done.
	void setId(long id);

	long getId();

	void setParentId(long parentId);

	void setName(String name, boolean notify);

	void setCreated(java.util.Date created);

	void setModified(java.util.Date modified, boolean notify);

	default void setModified(java.util.Date modified) {
		setModified(modified, false);
	}

	void setColor(java.awt.Color color, boolean notify, boolean record);

	void setAttribute(String key, Object value, boolean notify);

	/** Gets the object ready to be written. */
	void prepare();

	/** Its geometry is complete. */
	void finish();

	/** It is part of the scene now. */
	void commit();

	void write(WriteOptions options);

	/** Whether changes are previewed on linked objects too. */
	class Links {
		public static boolean linked;
	}

	// exporting objects as tables: one file per type, a row per object, its name and then its default attributes

	default boolean isXmlExportable() {
		return true;
	}

	default boolean isTextExportable() {
		return true;
	}

	/** The table's columns: the name, then the object's attribute keys. */
	default java.util.List<String> getHeaderColumns() {
		java.util.List<String> columns = new java.util.ArrayList<>();
		columns.add("name");
		columns.addAll(getDefaultAttributes().keySet());
		return columns;
	}

	/** Writes the object's table row: its name and its attribute values, tab-separated. */
	default void writeXml(java.io.Writer writer) throws java.io.IOException {
		StringBuilder row = new StringBuilder(String.valueOf(getName()));
		for (Object value : getDefaultAttributes().values()) {
			row.append('\t').append(value);
		}
		writer.write(row.append('\n').toString());
	}

	/** Writes the object as text: its name, then one key=value line per attribute. */
	default void writeText(java.io.Writer writer) throws java.io.IOException {
		writer.write(getName() + "\n");
		for (java.util.Map.Entry<String, Object> e : getDefaultAttributes().entrySet()) {
			writer.write("\t" + e.getKey() + "=" + e.getValue() + "\n");
		}
	}

	/** Writes the object into the binary sink, its transform first. */
	default void writeBinary(FileSink sink, geom.Matrix transform) throws java.io.IOException {
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				sink.getStream().writeDouble(transform == null ? (row == column ? 1 : 0) : transform.getElement(row, column));
			}
		}
		write(new WriteOptions().withStream(sink.getStream()));
	}

	/** The name of the n-th object that has none of its own. */
	static String defaultName(int n) {
		return "#" + n;
	}

	/** Where the object is placed: its default transform. */
	default geom.Matrix4 getPlacement() {
		return getDefaultTransform();
	}

	/** The objects whose metadata was set since their flag was last cleared. */
	class Flags {
		static final java.util.Set<ChangeEvent2> metadataSet = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
	}

	default boolean isModified() {
		synchronized (Flags.metadataSet) {
			return Flags.metadataSet.contains(this);
		}
	}

	/** Sets or clears a flag; only METADATA_SET_MODIFIED is kept. */
	default void setFlag(ChangeType flag, boolean on) {
		if (flag != ChangeType.METADATA_SET_MODIFIED) {
			return;
		}
		synchronized (Flags.metadataSet) {
			if (on) {
				Flags.metadataSet.add(this);
			} else {
				Flags.metadataSet.remove(this);
			}
		}
	}

	// the object's field options as a table that a dialog edits (TableEditDialog): options, table state, user count

	/** The field options of each object, with the sort order of the table they were last edited in. */
	class OptionTable {
		static final java.util.Map<ChangeEvent2, OptionTable> tables =
				java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
		final java.util.List<FieldOption> options = new java.util.ArrayList<>();
		java.util.List<? extends javax.swing.RowSorter.SortKey> state;
		int userDefined;

		static OptionTable of(ChangeEvent2 object) {
			return tables.computeIfAbsent(object, key -> new OptionTable());
		}
	}

	@Override
	default java.util.List<FieldOption> getFieldOptions() {
		return OptionTable.of(this).options;
	}

	default int getOptionCount() {
		return getFieldOptions().size();
	}

	default FieldOption getOption(int index) {
		return getFieldOptions().get(index);
	}

	default void setOption(int index, FieldOption option) {
		getFieldOptions().set(index, option);
	}

	default void addOption(FieldOption option) {
		getFieldOptions().add(option);
	}

	/** Whether the object's options may be changed: it is neither locked nor read-only. */
	default boolean isEditable() {
		return !isLocked() && !isReadOnly();
	}

	/** Whether a row of the option table may be changed and removed: a new row or a removable option, while editable. */
	default EditState getEditState(int row) {
		return isEditable() && (row >= getOptionCount() || getOption(row).isRemovable()) ? EditState.ENABLED
				: EditState.DISABLED;
	}

	default java.util.List<? extends javax.swing.RowSorter.SortKey> getTableState() {
		return OptionTable.of(this).state;
	}

	default void setTableState(java.util.List<? extends javax.swing.RowSorter.SortKey> state, boolean notify) {
		OptionTable.of(this).state = state;
	}

	/** Keeps how many of the options the user added. */
	default void setUserDefinedCount(int count) {
		OptionTable.of(this).userDefined = count;
	}

	default void setModified(boolean modified) {
		setFlag(ChangeType.METADATA_SET_MODIFIED, modified);
	}
}
