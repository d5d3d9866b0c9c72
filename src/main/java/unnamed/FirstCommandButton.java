package unnamed;

import java.util.List;

/** A button of ToolbarPanel's command group (see ToolbarButton). */
public class FirstCommandButton extends ToolbarButton {

	public FirstCommandButton(int size, List<? super ToolbarButton> buttons) {
		super(size, buttons);
	}
}
