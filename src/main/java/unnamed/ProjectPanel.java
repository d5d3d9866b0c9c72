package unnamed;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/** The project tab of the settings dialog: the name and file of the project the workspace shows. */
public class ProjectPanel extends javax.swing.JPanel {
	private static final long serialVersionUID = 1L;

	private final Workspace workspace;

	public ProjectPanel(Workspace workspace) {
		this.workspace = workspace;
		setLayout(new MigLayout("wrap 1"));
		Project project = Project.getCurrent();
		add(new JLabel(project.getFileName() == null ? "" : project.getFileName()));
		add(new JLabel(project.getFilePath(true) == null ? "" : project.getFilePath(true)));
	}

	public Workspace getWorkspace() {
		return workspace;
	}
}
