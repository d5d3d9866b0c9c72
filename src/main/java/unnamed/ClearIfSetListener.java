/*
 * On an action event, reads the owning editor's value holder and calls clearValue only when the
 * held value is non-null, so an unset value triggers no clear.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

class ClearIfSetListener extends BaseActionListener {
	
	final Editor owner;

	ClearIfSetListener (final Editor owner_, final Object target_, final String label_, final Component component_)
	{
		super(target_, label_, component_);
		owner = owner_;
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		Object value = owner.valueHolder.getValue();
		if (value != null)
			owner.clearValue();
	}
}
