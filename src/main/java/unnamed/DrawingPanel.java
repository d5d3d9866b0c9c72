package unnamed;

import javax.swing.JCheckBox;

import net.miginfocom.swing.MigLayout;

/** The drawing tab of the settings dialog: whether levels show the view cone and the field of view. */
public class DrawingPanel extends javax.swing.JPanel {
	private static final long serialVersionUID = 1L;

	private final JCheckBox coneBox = new JCheckBox();
	private final JCheckBox fovBox = new JCheckBox();

	public DrawingPanel(DrawingSource source) {
		setLayout(new MigLayout("wrap 1"));
		DimensionsModel model = source.getModel();
		coneBox.setSelected(model.isConeVisible());
		fovBox.setSelected(model.isFovVisible());
		coneBox.addActionListener(e -> model.setConeVisible(coneBox.isSelected()));
		fovBox.addActionListener(e -> model.setFovVisible(fovBox.isSelected()));
		add(coneBox);
		add(fovBox);
	}

	public JCheckBox getConeBox() {
		return coneBox;
	}

	public JCheckBox getFovBox() {
		return fovBox;
	}
}
