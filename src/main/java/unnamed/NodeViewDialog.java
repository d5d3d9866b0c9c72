package unnamed;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows the content of a shot, to be read. */
public class NodeViewDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public NodeViewDialog(String title, MainWindow window, SceneNode node) {
		super(window, title);
		JTextArea text = new JTextArea(node.getContent(), 10, 40);
		text.setEditable(false);
		getContentPane().add(new JScrollPane(text));
	}
}
