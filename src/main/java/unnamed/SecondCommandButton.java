package unnamed;

import java.util.List;

/** A button of ToolbarPanel's command group (see ToolbarButton). */
public class SecondCommandButton extends ToolbarButton {

	public SecondCommandButton(int size, List<? super ToolbarButton> buttons) {
		super(size, buttons);
	}
}
