package unnamed;

import java.util.List;

/** A button of ToolbarPanel's command group (see ToolbarButton). */
public class FifthCommandButton extends ToolbarButton {

	public FifthCommandButton(int size, List<? super ToolbarButton> buttons) {
		super(size, buttons);
	}
}
