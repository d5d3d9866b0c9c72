package unnamed;

/** A content event of a view (ContentEvent2) as its docked panel is told of it. */
public class ContentEvent {
	private final ContentEvent2 type;

	public ContentEvent(ContentEvent2 type) {
		this.type = type;
	}

	public ContentEvent2 getType() {
		return type;
	}
}
