package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/** The widgets of one option row built by DialogUtils.addOptionRow. */
public class FilterRule {
	public String name;
	public JCheckBox enabledBox;
	public JCheckBox subEnabledBox;
	public JTextField field1;
	public JTextField field2;
	public JTextField field3;
}
