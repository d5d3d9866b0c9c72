package unnamed;

import java.nio.file.Path;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/** A report subject that holds entities: a group of a project, with its document, metadata and child groups. */
public interface Container3 extends Container2 {

	/** Numbers the entities in order, from the counter's next value; depth is that of this container. */
	void numberEntities(AtomicLong counter, int depth);

	/** Hands every entity it holds to the action. */
	void forEachEntity(Consumer<Entity> action);

	Document3 getDocument();

	/** A group is open for work while it has its document. */
	@Override
	default boolean isOpen() {
		return getDocument() != null;
	}

	/** A group's scene objects can be moved and turned; one without any cannot be worked. */
	@Override
	default UnitMode[] getUnitModes() {
		boolean[] any = { false };
		getDocument().forEachObject(object -> any[0] = true);
		return any[0] ? new UnitMode[] { UnitMode.TRANSLATE, UnitMode.ROTATE } : new UnitMode[0];
	}

	MetadataMap getMetadata();

	void setCreationDate(Date created);

	void setModificationDate(Date modified, boolean notify);

	void setProperty(ItemKeys key, Object value, boolean notify);

	/** When the group was last written. */
	Date getTimestamp();

	/** Tells the group's document (and, globally, the whole program) of the change. */
	void markChanged(ChangeType type, boolean silent, Scope scope);

	void forEachChild(Consumer<Container3> action);

	/** Reads the group's file's state anew. */
	void refresh();

	/** The bytes of the file the group was imported from, or of its children's. */
	long getSize();

	int getChildCount();

	Container3 getChild(int index);

	ExportInfo getExportInfo();

	void setExportInfo(ExportInfo info);

	/** The group at the path under root, one child name per path element; null if there is none. */
	static Container3 findByPath(Container3 root, Path path) {
		Container3 group = root;
		for (Path name : path) {
			Container3 next = null;
			for (int i = 0; group != null && i < group.getChildCount() && next == null; i++) {
				if (name.toString().equals(group.getChild(i).getName())) {
					next = group.getChild(i);
				}
			}
			group = next;
		}
		return group;
	}
}
