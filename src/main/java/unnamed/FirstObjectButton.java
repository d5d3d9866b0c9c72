package unnamed;

import java.util.List;

/** A button of ToolbarPanel's object group (see ToolbarButton). */
public class FirstObjectButton extends ToolbarButton {

	public FirstObjectButton(int size, List<? super ToolbarButton> buttons) {
		super(size, buttons);
	}
}
