package unnamed;

import java.util.List;

/** A button of ToolbarPanel's command group (see ToolbarButton). */
public class FourthCommandButton extends ToolbarButton {

	public FourthCommandButton(int size, List<? super ToolbarButton> buttons) {
		super(size, buttons);
	}
}
