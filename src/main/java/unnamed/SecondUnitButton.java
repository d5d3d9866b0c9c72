package unnamed;

import java.util.List;

/** A button of ToolbarPanel's unit group (see ToolbarButton). */
public class SecondUnitButton extends ToolbarButton {

	public SecondUnitButton(int size, List<? super ToolbarButton> buttons) {
		super(size, buttons);
	}
}
