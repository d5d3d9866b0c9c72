package unnamed;

import java.awt.Component;

/** What shows an application's view: its root component, which the main window takes in. */
public interface ViewHost {
	Component getComponent();
}
