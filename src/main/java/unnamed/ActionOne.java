package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/** Processes the items of the project window's tabs that are not locked and have proposals (the reviewed ones). */
class ActionOne extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final Project2 project;

	ActionOne(Project2 project, String name) {
		super(name);
		this.project = project;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List<FailedSource> items = new ArrayList<>();
		project.forEachItem(items::add);
		project.collectEditable(items, true, true);
	}
}
