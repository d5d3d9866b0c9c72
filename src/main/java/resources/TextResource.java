package resources;

/** The text read from a resource; null when it could not be read. */
public class TextResource {
	private final AppResource resource;
	private final String text;

	TextResource(AppResource resource, String text) {
		this.resource = resource;
		this.text = text;
	}

	public boolean exists() {
		return text != null;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return resource.toString();
	}
}
