/*
 * On an action event, asks the owning host's manager to refresh the host's content, passing true
 * for both boolean arguments.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

class RefreshActionListener extends BaseActionListener {
	
	final PanelHost owner;

	RefreshActionListener (final PanelHost owner_, final Object target_, final String label_, final Component component_)
	{
		super(target_, label_, component_);
		owner = owner_;
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		owner.getManager().refresh(owner.content, true, true);
	}
}
