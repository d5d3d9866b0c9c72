package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/** Recalculates the project window's items that are marked for it, leaving locked ones alone. */
class ActionTwo extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final Project2 project;

	ActionTwo(Project2 project, String name) {
		super(name);
		this.project = project;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List<FailedSource> items = new ArrayList<>();
		project.forEachItem(items::add);
		project.processItems(items, true, false);
	}
}
