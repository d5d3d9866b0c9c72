package unnamed;

import org.w3c.dom.Element;

/** A part whose state is restored from an element of a saved layout. */
public interface Stateful {

	boolean loadState(Element xml, Context context);
}
