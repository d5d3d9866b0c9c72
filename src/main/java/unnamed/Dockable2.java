package unnamed;

import java.awt.Component;

/** A docked panel that shows a view: told of the view's content events, it hands out the view's component. */
public interface Dockable2 {

	void handleEvent(ContentEvent event);

	Component getContentView();
}
