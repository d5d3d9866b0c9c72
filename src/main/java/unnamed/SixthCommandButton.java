package unnamed;

import java.util.List;

/** A button of ToolbarPanel's command group (see ToolbarButton). */
public class SixthCommandButton extends ToolbarButton {

	public SixthCommandButton(int size, List<? super ToolbarButton> buttons) {
		super(size, buttons);
	}
}
