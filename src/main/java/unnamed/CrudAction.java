package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Exports the item of a settings panel. */
public class CrudAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final CheckFactory item;

	public CrudAction(PanelSource source, String name, CheckFactory item) {
		super(name);
		this.item = item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		item.applyValue(PropertyKey2.EXPORT, Boolean.TRUE, true);
	}
}
