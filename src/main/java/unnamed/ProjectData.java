package unnamed;

import java.util.EnumMap;
import java.util.Map;

/** The groups of records of a project: a root group for each category (none for NULL). */
public class ProjectData {
	private final Map<ImportCategory, GroupNode> roots = new EnumMap<>(ImportCategory.class);
	private final Options options;

	public ProjectData() {
		this(null);
	}

	/** The groups of the records of a collection of these options: its files' documents are in them. */
	public ProjectData(Options options) {
		this.options = options;
		for (ImportCategory category : ImportCategory.values()) {
			if (category != ImportCategory.NULL) {
				roots.put(category, new GroupNode(category.name(), category.name()));
			}
		}
	}

	public GroupNode getRoot(ImportCategory category) {
		return roots.get(category);
	}

	/** The group whose document it is, under any root; null if none. */
	public Container3 find(Document3 document) {
		for (GroupNode root : roots.values()) {
			Container3 found = find(root, document);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Container3 find(Container3 group, Document3 document) {
		if (group.getDocument() == document) {
			return group;
		}
		for (int i = 0; i < group.getChildCount(); i++) {
			Container3 found = find(group.getChild(i), document);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Whether the group stands for a file that is tracked: it was imported from one. */
	public static boolean isTracked(Container3 group) {
		return group.getExportInfo() != null && group.getExportInfo().source != null;
	}

	private final ProjectView view = new ProjectView(this);

	/** The view that shows the groups. */
	public ProjectView getView() {
		return view;
	}

	/**
	 * A new group for a file of the category (key) under its root, named by the title, with its id and metadata; its
	 * document is of these options, with a model of its own.
	 */
	public GroupNode createFile(String key, String title, long id, PropertyMap metadata) {
		GroupNode group = getRoot(ImportCategory.valueOf(key)).add(new GroupNode(title, key));
		group.getDocument().setOptions(options);
		group.getDocument().setModel(ItemCollection.createModel(title));
		group.getMetadata().putAll(metadata);
		group.getMetadata().put("id", id);
		return group;
	}
}
