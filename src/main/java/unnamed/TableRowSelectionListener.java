/*
 * Turns a settled table row selection into a SELECT_INDEX SelectionEvent carrying the selected row
 * index and hands it to the owner's notifier.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;

class TableRowSelectionListener extends BaseSelectionListener
{
	
	final TableHost owner;
	
	TableRowSelectionListener(final TableHost owner_, final Object target_, final String label_, final Component component_)
	{
		super(target_, label_, component_);
		owner = owner_;
	}

	@Override
	public void valueChanged(ListSelectionEvent ev)
	{
		// Skips events fired while the selection is still changing, so the notifier sees one event
		// per finished change.
		if (ev.getValueIsAdjusting()) return;
		
		// component must be the watched JTable; getSelectedRow gives -1 when no row is selected,
		// and that -1 is forwarded unchanged.
		int rr = ((JTable)component).getSelectedRow();

		SelectionEvent selEvent = new SelectionEvent(EventType.SELECT_INDEX, null, rr);
		owner.notifier.notifyListeners(selEvent);
	}
}
