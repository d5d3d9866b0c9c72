package unnamed;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/** MainWindow3's menu bar: save the marked coordinates, export the entry list, quit. */
public class ProjectMenu extends JMenuBar {

	private static final long serialVersionUID = 1L;

	public ProjectMenu(MainWindow3 owner) {
		JMenu file = new JMenu("File");
		JMenuItem save = new JMenuItem("Save coordinates");
		save.addActionListener(e -> owner.project.saveCoordinates(owner.project.coordsPath));
		JMenuItem export = new JMenuItem("Export list...");
		export.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(new File(owner.project.indexPath).getParentFile());
			if (chooser.showSaveDialog(owner.frame) == JFileChooser.APPROVE_OPTION) {
				owner.project.exportEntries(chooser.getSelectedFile().getPath());
			}
		});
		JMenuItem quit = new JMenuItem("Quit");
		quit.addActionListener(e -> owner.frame.dispose());
		file.add(save);
		file.add(export);
		file.addSeparator();
		file.add(quit);
		add(file);
		owner.frame.setJMenuBar(this);
		owner.frame.revalidate();
	}
}
