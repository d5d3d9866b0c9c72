package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/** A click on the project dialog's project icon shows what the project holds (HtmlToolTip). */
public class IconClickListener extends MouseAdapter {

	private final ProjectDialog2 dialog;

	public IconClickListener(ProjectDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (dialog.getProject() != null) {
			JOptionPane.showMessageDialog(dialog, HtmlToolTip.buildHtml(dialog.getProject()));
		}
	}
}
