package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/** A group of a project (a Container3): a name, a document, metadata, properties, an export info and child groups. */
public class GroupNode implements Container3, Entity {
	private final String name;
	private final String kind;
	private final Document3 document = new Document3();
	private final MetadataMap metadata = new MetadataMap();
	private final java.util.Map<ItemKeys, Object> properties = new java.util.EnumMap<>(ItemKeys.class);
	private final List<GroupNode> children = new ArrayList<>();
	private Date created, modified, timestamp = new Date();
	private ExportInfo exportInfo;

	public GroupNode(String name, String kind) {
		this.name = name;
		this.kind = kind;
	}

	public GroupNode add(GroupNode child) {
		children.add(child);
		return child;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getKind() {
		return kind;
	}

	@Override
	public Date getCreated() {
		return created;
	}

	@Override
	public Date getModified() {
		return modified;
	}

	@Override
	public void numberEntities(AtomicLong counter, int depth) {
		counter.incrementAndGet();
		children.forEach(child -> child.numberEntities(counter, depth + 1));
	}

	@Override
	public void forEachEntity(Consumer<Entity> action) {
		children.forEach(action);
	}

	@Override
	public Document3 getDocument() {
		return document;
	}

	@Override
	public MetadataMap getMetadata() {
		return metadata;
	}

	@Override
	public void setCreationDate(Date created) {
		this.created = created;
	}

	@Override
	public void setModificationDate(Date modified, boolean notify) {
		this.modified = modified;
	}

	@Override
	public void setProperty(ItemKeys key, Object value, boolean notify) {
		properties.put(key, value);
		timestamp = new Date();
	}

	public Object getProperty(ItemKeys key) {
		return properties.get(key);
	}

	@Override
	public Date getTimestamp() {
		return timestamp;
	}

	@Override
	public void markChanged(ChangeType type, boolean silent, Scope scope) {
		document.getEventBus().fire(type, this, silent);
		if (scope == Scope.globally) {
			App2.getBus().fire(type, this, silent);
		}
	}

	@Override
	public void forEachChild(Consumer<Container3> action) {
		children.forEach(action);
	}

	/** Reads the group's file's modification date anew, and its children's. */
	@Override
	public void refresh() {
		java.io.File file = file();
		if (file != null && file.isFile()) {
			modified = new Date(file.lastModified());
		}
		children.forEach(GroupNode::refresh);
	}

	private java.io.File file() {
		return exportInfo == null || exportInfo.source == null ? null : exportInfo.source.toFile();
	}

	@Override
	public long getSize() {
		long size = file() != null && file().isFile() ? file().length() : 0;
		for (GroupNode child : children) {
			size += child.getSize();
		}
		return size;
	}

	@Override
	public int getChildCount() {
		return children.size();
	}

	@Override
	public Container3 getChild(int index) {
		return children.get(index);
	}

	@Override
	public ExportInfo getExportInfo() {
		return exportInfo;
	}

	@Override
	public void setExportInfo(ExportInfo info) {
		exportInfo = info;
	}
}
