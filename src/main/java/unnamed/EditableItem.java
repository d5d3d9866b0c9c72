package unnamed;

import java.io.File;

/** A user-defined spec kept in a file; it can be hidden from the lists. */
public class EditableItem extends ExportableItem implements Entity {
	private final File file;
	private boolean hidden;

	public EditableItem(String name, File file) {
		super(null, file.getPath(), SpecKind.USER_DEFINED, name, null);
		this.file = file;
	}

	/** Adds the spec to the document. */
	public static void exportItem(ExportableItem item, Document3 document) {
		document.addSpec(item);
	}

	public File getFile() {
		return file;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
