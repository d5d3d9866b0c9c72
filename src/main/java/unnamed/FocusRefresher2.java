package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** When the object editor gets the focus, takes in the objects the controller holds now. */
public class FocusRefresher2 implements WindowFocusListener {
	final ObjectEditor owner;
	final AppController project;

	public FocusRefresher2(ObjectEditor owner, AppController project) {
		this.owner = owner;
		this.project = project;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		if (project == null) {
			return;
		}
		for (Document2 object : project.getObjects()) {
			owner.getObjectsByName().put(object.getName(), object);
		}
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
	}
}
