package unnamed;

/** What a document's content allows: whether thumbnails of it may be taken. */
public class ContentInfo {
	private boolean thumbnailAllowed = true;

	public boolean allowsThumbnail() {
		return thumbnailAllowed;
	}

	public void setThumbnailAllowed(boolean allowed) {
		thumbnailAllowed = allowed;
	}
}
