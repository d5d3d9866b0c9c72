package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;

/** The actions of the window in use; a reset puts each back as it started: enabled and not selected. */
public class ActionHub {

	static ActionHub current = new ActionHub();

	private final List<Action> actions = new CopyOnWriteArrayList<>();

	public void add(Action action) {
		actions.add(action);
	}

	public void reset() {
		for (Action action : actions) {
			action.setEnabled(true);
			if (action.getValue(Action.SELECTED_KEY) != null) {
				action.putValue(Action.SELECTED_KEY, Boolean.FALSE);
			}
		}
	}
}
