package unnamed;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** Lists the shots of the sequence a shot belongs to, by label. */
public class SubItemDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public SubItemDialog(String title, MainWindow window, SceneNode node) {
		super(window, title);
		getContentPane().add(new JScrollPane(new JList<>(node.getItem().getShots().stream().map(SceneNode::getLabel).toArray(String[]::new))));
	}
}
