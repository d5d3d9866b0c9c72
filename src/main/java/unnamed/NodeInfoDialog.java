package unnamed;

import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;

/** Shows a shot: its label, its loop mode and its content. */
public class NodeInfoDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public NodeInfoDialog(String title, MainWindow window, SceneNode node) {
		super(window, title);
		getContentPane().setLayout(new GridLayout(3, 1));
		getContentPane().add(new JLabel(node.getLabel()));
		getContentPane().add(new JLabel(node.getLoopMode()));
		getContentPane().add(new JLabel(node.getContent()));
	}
}
