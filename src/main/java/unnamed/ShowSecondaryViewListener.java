/*
 * On an action event, deselects the owner's layout toggle, shows the left divider button and hides
 * the right one, the reverse of ShowPrimaryViewListener.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

class ShowSecondaryViewListener extends BaseActionListener {

	final MainToolbarPanel owner;

	ShowSecondaryViewListener (final MainToolbarPanel owner_, final Object target_, final String label_, final Component component_)
	{
		super(target_, label_, component_);
		owner = owner_;
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		owner.layoutToggle.setSelected(false);
		owner.leftDividerButton.setVisible(true);
		owner.rightDividerButton.setVisible(false);
	}
}
