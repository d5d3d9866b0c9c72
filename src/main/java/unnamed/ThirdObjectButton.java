package unnamed;

import java.util.List;

/** A button of ToolbarPanel's object group (see ToolbarButton). */
public class ThirdObjectButton extends ToolbarButton {

	public ThirdObjectButton(int size, List<? super ToolbarButton> buttons) {
		super(size, buttons);
	}
}
