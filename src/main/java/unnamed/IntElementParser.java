package unnamed;

import org.w3c.dom.Element;

/** The value of an integer element of a scan file's XML: its text, 0 where it is empty. */
public class IntElementParser {
	private final Element element;

	public IntElementParser(Element element) {
		this.element = element;
	}

	public Long getValue() {
		String text = element.getTextContent().trim();
		return text.isEmpty() ? 0L : Long.parseLong(text);
	}
}
