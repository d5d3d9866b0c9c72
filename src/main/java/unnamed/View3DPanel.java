package unnamed;

import javax.swing.JComboBox;

import net.miginfocom.swing.MigLayout;

/** The 3-D view tab of the settings dialog: the quality the program draws its 3-D views in. */
public class View3DPanel extends javax.swing.JPanel {
	private static final long serialVersionUID = 1L;

	private final JComboBox<QualityLevel> qualityCombo = new JComboBox<>(QualityLevel.values());

	public View3DPanel(Workspace workspace) {
		setLayout(new MigLayout("wrap 1"));
		App2 app = workspace.getApplication();
		qualityCombo.setSelectedItem(app.getQualityLevel());
		qualityCombo.addActionListener(e -> {
			app.setQualityLevel((QualityLevel) qualityCombo.getSelectedItem());
			app.getProject().getView().refresh();
		});
		add(qualityCombo);
	}

	public JComboBox<QualityLevel> getQualityCombo() {
		return qualityCombo;
	}
}
