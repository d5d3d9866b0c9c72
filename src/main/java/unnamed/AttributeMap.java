package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** The attributes an editor works on: values by name. */
public class AttributeMap extends PropertyMap {

	/** Adds every attribute of the XML element, by its name. */
	public void load(Element element) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			put(attribute.getNodeName(), attribute.getNodeValue());
		}
	}
}
