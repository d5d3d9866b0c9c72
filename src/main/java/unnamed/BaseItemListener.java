/*
 * Base ItemListener that keeps a target, label and component for subclasses and has an empty
 * itemStateChanged. Its constructor reads BaseActionListener's shared value and, when that is
 * non-null, calls Settings.init with a new five-slot array.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class BaseItemListener implements ItemListener {

	protected Object target;
	protected String label;
	protected Component component;

	public BaseItemListener(Object target, String label, Component component) {

		String shared = BaseActionListener.getSharedValue();
		this.target = null;
		this.target = target;
		this.label = label;
		this.component = component;
		if (shared != null)
			Settings.init(new Settings[5]);
	}

	@Override
	public void itemStateChanged(ItemEvent ev)
	{
	}
}
