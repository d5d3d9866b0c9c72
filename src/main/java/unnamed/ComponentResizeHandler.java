package unnamed;

import java.awt.Component;

/** Lays a window out again and repaints it when it is resized. */
class ComponentResizeHandler extends ResizeListener {

	ComponentResizeHandler(Component component) {
		super(component);
	}
}
