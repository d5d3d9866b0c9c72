package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/** Starts processing every item of the project window's tabs with its default settings. */
class ActionFour extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final Project2 project;

	ActionFour(Project2 project, String name) {
		super(name);
		this.project = project;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List<FailedSource> items = new ArrayList<>();
		project.forEachItem(items::add);
		project.beginProcessing(items);
	}
}
