package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The objects of a document and of its child documents, as they are at one moment. */
public class XMLDocileprjClip {
	private final List<ChangeEvent2> content = new ArrayList<>();

	public XMLDocileprjClip(Document3 document) {
		document.forEachObject(content::add);
	}

	public List<ChangeEvent2> getContent() {
		return content;
	}
}
