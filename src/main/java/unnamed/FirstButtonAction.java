package unnamed;

/** The tool window's first tool bar button. No file says what it does, so it does nothing yet. */
@SuppressWarnings("serial")
class FirstButtonAction extends ToolWindowAction {

	FirstButtonAction(ToolWindow window, String name) {
		super(window, name);
	}
}
