package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/** A tool button of ScreenshotEditorDialog: pressed, it drops a half-drawn shape and starts one of its kind. */
@SuppressWarnings("serial")
public class ToolButton extends JToggleButton {

	/** The dialog puts the button into its group itself. */
	public ToolButton(String text, ScreenshotEditorDialog editor, ButtonGroup group, ToolKind kind) {
		super(text);
		setFocusable(false);
		addActionListener(event -> {
			editor.removeUnfinishedShapes();
			editor.selectTool(kind);
		});
	}
}
