package unnamed;

import java.util.List;

/** A button of ToolbarPanel's unit group (see ToolbarButton). */
public class ThirdUnitButton extends ToolbarButton {

	public ThirdUnitButton(int size, List<? super ToolbarButton> buttons) {
		super(size, buttons);
	}
}
