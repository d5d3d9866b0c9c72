/*
 * Base for the action listeners: it keeps a target, label and component for subclasses and
 * implements ActionListener and ChangeListener with empty handlers, so a subclass overrides just
 * the event it handles. It also holds one static string shared by all instances, read and written
 * through static accessors.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BaseActionListener implements ActionListener, ChangeListener {
	
	protected Object target = null;
	protected String label;
	protected Component component;

	static {
		if (getSharedValue() != null) setSharedValue("");
	}

	public BaseActionListener(Object target, String label, Component component) {
		this.target = target;
		this.label = label;
		this.component = component;
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		
	}
	@Override
	public void stateChanged(ChangeEvent ev)
	{
		
	}

	public static void setSharedValue(String sharedValue) {
		BaseActionListener.sharedValue = sharedValue;
	}

	public static String getSharedValue() {
		return sharedValue;
	}

	/**
	 * Static, so one value is seen by every listener; BaseItemListener reads it and
	 * BaseSelectionListener sets it from their constructors.
	 */
	private static String sharedValue;
}
