package widgets;

import java.awt.Color;
import java.awt.Paint;

import unnamed.ContentEvent2;
import unnamed.Messages;

/** A button of an overlay toolbar that each click turns on or off; on, it shows its selected icon. */
public class ToggleButton extends Button {
	private static final long serialVersionUID = 1L;

	private final IconImage selectedIcon;
	private boolean selected;

	public ToggleButton(IconImage icon, IconImage hoverIcon, IconImage selectedIcon, Color background, Messages tooltip,
			ContentEvent2 pressEvent, ContentEvent2 actionEvent) {
		super(icon, hoverIcon, background, tooltip, pressEvent, actionEvent);
		this.selectedIcon = selectedIcon;
	}

	@Override
	void clicked() {
		selected = !selected;
	}

	@Override
	Paint currentPaint() {
		return selected ? selectedIcon : super.currentPaint();
	}
}
