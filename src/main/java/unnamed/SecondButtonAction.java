package unnamed;

/** The tool window's second tool bar button. No file says what it does, so it does nothing yet. */
@SuppressWarnings("serial")
class SecondButtonAction extends ToolWindowAction {

	SecondButtonAction(ToolWindow window, String name) {
		super(window, name);
	}
}
