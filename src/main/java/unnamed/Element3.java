package unnamed;

import java.nio.file.Path;

/** An element of a document that can be written to a file. */
public interface Element3 {

	String getName();

	/** The options of the document the element belongs to; null when there are none. */
	Options getOptions();

	/** Whether the locator lies on this element: its feature is placed on it. */
	default boolean matches(Archive archive) {
		return archive.getFeature() != null && archive.getFeature().getElement() == this;
	}

	/** Writes the element in the format to the target, telling the view what happens; true when it was written. */
	boolean write(FileFormat format, Path target, MessageView view);

	/** Adds a node for a point cloud's options under the parent. */
	static void addPointCloudNode(TreeNode parent, Options item) {
		parent.add(new TreeNode(item));
	}

	/** Adds a node for an autoloaded file's options under the parent. */
	static void addAutoloadNode(TreeNode parent, Options item) {
		parent.add(new TreeNode(item));
	}

	/** The element's text: its name. */
	default String getText() {
		return getName();
	}

	/** The key the element is found under: the path of its file. */
	default Object getKey() {
		return getPath(false);
	}

	/** The display dimensions of the element's level; null while it has none. */
	default DimensionsModel getDimensions() {
		return null;
	}

	/** The element's image; null for one without. */
	default ImageInfo getImageInfo() {
		return null;
	}

	default boolean hasImage() {
		return getImageInfo() != null;
	}

	/** The folder the element's files lie in: its document's folder. */
	default Path getDirectory() {
		Options options = getOptions();
		Path path = options == null ? null : options.getPath();
		return path == null ? Path.of("") : path.toAbsolutePath().getParent();
	}

	/** The element's place in its level's plane. */
	default double getX() {
		return 0.0;
	}

	default double getY() {
		return 0.0;
	}

	/** The project the element belongs to: the open one. */
	default Project getProject() {
		return Project.getInstance();
	}

	/** The path of the element's file (absolute if asked); its name when its document has no file. */
	default Path getPath(boolean absolute) {
		Options options = getOptions();
		Path path = options == null ? null : options.getPath();
		if (path == null) {
			return Path.of(getName());
		}
		return absolute ? path.toAbsolutePath() : path;
	}
}
