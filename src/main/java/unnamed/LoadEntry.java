package unnamed;

/** A file loaded into a page on a remote caller's request: its key and name, the page's model and document, how it went. */
public class LoadEntry {
	public final String key, name;
	public LoadStatus status;
	public Model model;
	public Document3 document;

	public LoadEntry(String key, String name) {
		this.key = key;
		this.name = name;
	}
}
