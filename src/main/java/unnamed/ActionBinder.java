package unnamed;

import geom.Matrix4;

import javax.swing.JLabel;
import javax.swing.JTextField;

/** The widgets of one transform row built by DialogUtils.addTransformRow: x/y/z fields and their differences to the stored matrix. */
public class ActionBinder {
	public JLabel label;
	public String title;
	public boolean withDiff;
	public Matrix4 matrix;
	public JTextField first;
	public JTextField second;
	public JTextField third;
	public JLabel firstDiff;
	public JLabel secondDiff;
	public JLabel thirdDiff;
}
