package unnamed;

/** A model object that a ModelEvent can name as its source. */
public interface Entity {

	/**
	 * Adds the files this entity refers to, under base, to pathMap: absolute path to the path under exportDir,
	 * relative to baseDir; with recursive set, those of the entities it holds too. An entity refers to none unless
	 * it says so.
	 */
	default void collectFiles(java.util.HashMap<java.nio.file.Path, java.nio.file.Path> pathMap, java.io.File base,
			java.nio.file.Path exportDir, java.nio.file.Path baseDir, boolean recursive) {
	}

	String getName();

	// What the data layer (RecordDao) stores of an entity. An entity keeps none of it unless it says so: no id, class,
	// group, creator, comments, links or files, no dates, and it is shown by default in every view.

	default long getId() {
		return 0L;
	}

	default int getClassId() {
		return 0;
	}

	default long getGroupId() {
		return 0L;
	}

	default long getGroupIndex() {
		return 0L;
	}

	default int getCreatorId() {
		return 0;
	}

	default String getCreatorName() {
		return null;
	}

	/** When the entity was made: now, for one that keeps no date. */
	default java.util.Date getDateCreation() {
		return new java.util.Date();
	}

	default java.util.Date getDateLastModified() {
		return null;
	}

	default boolean isDisplayedInTopView() {
		return true;
	}

	default boolean isDisplayedIn3D() {
		return true;
	}

	default boolean isDisplayedInPovView() {
		return true;
	}

	default boolean isDisplayedByDefault() {
		return true;
	}

	default boolean isPickingContributor() {
		return false;
	}

	default String getComments() {
		return null;
	}

	default boolean isAllowCommentEditing() {
		return false;
	}

	default String getHyperlink() {
		return null;
	}

	default String getSpecificData() {
		return null;
	}

	default String getAttachedFile() {
		return null;
	}

	default String getSiteNodePath() {
		return null;
	}

	default String getSrcLocatorName() {
		return null;
	}

	default MetadataMap getMetadata() {
		return new MetadataMap();
	}
}
