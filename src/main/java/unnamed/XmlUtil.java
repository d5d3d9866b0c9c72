package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** DOM helpers. */
public class XmlUtil {

	public static List<Node> toList(NodeList nodes) {
		List<Node> list = new ArrayList<>(nodes.getLength());
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add(nodes.item(i));
		}
		return list;
	}

	/** Adds a child element with the given text to the parent and returns it. */
	public static Element appendChild(Element parent, String tag, String text) {
		Element child = parent.getOwnerDocument().createElement(tag);
		child.setTextContent(text);
		parent.appendChild(child);
		return child;
	}

	/** The text of the element's first child of the tag; null when it has none. */
	public static String getText(Element element, String tag) {
		for (Node node : toList(element.getChildNodes())) {
			if (node instanceof Element && ((Element) node).getTagName().equals(tag)) {
				return node.getTextContent();
			}
		}
		return null;
	}

	/** The value of the element's attribute; empty when it has none. */
	public static String getAttribute(Element element, String name) {
		return element.getAttribute(name);
	}

	/** The number in the text of the element's first child of the tag. */
	public static int getIntValue(Element element, String tag) {
		return Integer.parseInt(getText(element, tag).trim());
	}

	/** The element itself or the first element below it whose id attribute is the given id; null if none. */
	public static Element findElement(Element element, String id) {
		if (id != null && id.equals(element.getAttribute("id"))) {
			return element;
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				Element found = findElement((Element) child, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
