/*
 * Base ListSelectionListener that keeps a target, label and component for subclasses, with an
 * empty valueChanged. Its constructor sets BaseActionListener's shared value to an empty string
 * whenever Settings.current() returns null.
 */
package unnamed;

import java.awt.Component;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BaseSelectionListener implements ListSelectionListener
{
	protected Object target = null;
	protected String label;
	protected Component component;
	
	public BaseSelectionListener(Object target, String label, Component component)
	{
		this.target = target;
		this.label = label;
		this.component = component;
		if (null == Settings.current()) {
			BaseActionListener.setSharedValue("");
		}
	}
	@Override
	public void valueChanged(ListSelectionEvent ev)
	{
	}
}
