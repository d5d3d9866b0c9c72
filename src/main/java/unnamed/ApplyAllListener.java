/*
 * On an action event, applies each entry of the Project singleton that reports itself pending,
 * leaving other entries untouched.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

class ApplyAllListener extends BaseActionListener {
	
	final Document3 owner;

	ApplyAllListener (final Document3 owner_, final Object target_, final String label_, final Component component_)
	{
		super(target_, label_, component_);
		owner = owner_;
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		Project n = Project.getInstance();
		n.getEntries().forEach(entry-> {
			if (entry.isPending())
				entry.apply();
		});
		// Update runs once, after all pending entries have been applied, not once per entry.
		n.update();
	}
}
