package unnamed;

/** What a document's content allows: whether thumbnails of it may be taken. */
public class ContentInfo {
	private boolean thumbnailAllowed = true;
	// the name a recording profile is chosen by
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean allowsThumbnail() {
		return thumbnailAllowed;
	}

	public void setThumbnailAllowed(boolean allowed) {
		thumbnailAllowed = allowed;
	}
}
