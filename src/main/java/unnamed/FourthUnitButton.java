package unnamed;

import java.util.List;

/** A button of ToolbarPanel's unit group (see ToolbarButton). */
public class FourthUnitButton extends ToolbarButton {

	public FourthUnitButton(int size, List<? super ToolbarButton> buttons) {
		super(size, buttons);
	}
}
