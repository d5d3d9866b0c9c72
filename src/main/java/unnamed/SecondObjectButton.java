package unnamed;

import java.util.List;

/** A button of ToolbarPanel's object group (see ToolbarButton). */
public class SecondObjectButton extends ToolbarButton {

	public SecondObjectButton(int size, List<? super ToolbarButton> buttons) {
		super(size, buttons);
	}
}
