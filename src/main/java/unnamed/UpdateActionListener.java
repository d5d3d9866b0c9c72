/*
 * Action handler that calls update on the owning workspace for every action event; the other
 * constructor arguments go to the base class.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

class UpdateActionListener extends BaseActionListener {
	
	final Workspace owner;

	UpdateActionListener (final Workspace owner_, final Object target_, final String label_, final Component component_)
	{
		super(target_, label_, component_);
		owner = owner_;
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		owner.update();
	}
}
