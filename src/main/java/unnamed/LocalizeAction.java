package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/** Locates the item of the settings panel whose button was pressed. */
public class LocalizeAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public LocalizeAction(PanelSource source, String name) {
		super(name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CheckFactory item = (CheckFactory) ((JComponent) e.getSource()).getClientProperty(CheckFactory.class);
		item.applyValue(PropertyAction.LOCALIZE, Boolean.TRUE, true);
	}
}
