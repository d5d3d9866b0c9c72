package unnamed;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

/** Edits a shot's label, loop mode and content; OK keeps them. */
public class NodeSettingsDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final SceneNode node;
	final JTextField label = new JTextField(20);
	final JTextField loopMode = new JTextField(20);
	final JTextField content = new JTextField(20);

	public NodeSettingsDialog(String title, MainWindow window, SceneNode node) {
		super(window, title);
		this.node = node;
		getContentPane().setLayout(new GridLayout(4, 1));
		getContentPane().add(label);
		getContentPane().add(loopMode);
		getContentPane().add(content);
		JButton ok = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));
		ok.addActionListener(e -> {
			node.setLabel(label.getText());
			node.setLoopMode(loopMode.getText());
			node.setContent(content.getText());
			dispose();
		});
		getContentPane().add(ok);
	}

	/** Fills the fields with the shot's values. */
	public void prepare() {
		label.setText(node.getLabel());
		loopMode.setText(node.getLoopMode());
		content.setText(node.getContent());
	}
}
