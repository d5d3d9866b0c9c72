package unnamed;

import java.util.List;

/** A button of ToolbarPanel's unit group (see ToolbarButton). */
public class FirstUnitButton extends ToolbarButton {

	public FirstUnitButton(int size, List<? super ToolbarButton> buttons) {
		super(size, buttons);
	}
}
