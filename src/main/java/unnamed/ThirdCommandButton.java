package unnamed;

import java.util.List;

/** A button of ToolbarPanel's command group (see ToolbarButton). */
public class ThirdCommandButton extends ToolbarButton {

	public ThirdCommandButton(int size, List<? super ToolbarButton> buttons) {
		super(size, buttons);
	}
}
