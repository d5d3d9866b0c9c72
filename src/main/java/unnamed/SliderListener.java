package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Moves the pose dialog's part as one of its six sliders moves. The task's rows are, in order, the turns about x, y
 * and z and the moves along x, y and z (the order PoseDialog matches their names in); the slider's distance from its
 * middle is the row's share of the pose, which is then applied.
 */
class SliderListener implements ChangeListener {
	final PoseDialog dialog;
	private final int middle;
	private final RowValues row;

	SliderListener(PoseDialog dialog, int middle, RowValues row) {
		this.dialog = dialog;
		this.middle = middle;
		this.row = row;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		int value = ((JSlider) e.getSource()).getValue();
		ExtraData rows = dialog.node.getExtraData();
		if (row == rows.first) {
			dialog.rotationX = value;
		} else if (row == rows.second) {
			dialog.rotationY = value;
		} else if (row == rows.third) {
			dialog.rotationZ = value;
			dialog.spin = value - middle;
		} else if (row == rows.fourth) {
			dialog.translationX = value;
			dialog.offset.x = value - middle;
		} else if (row == rows.fifth) {
			dialog.translationY = value;
			dialog.offset.y = value - middle;
		} else if (row == rows.sixth) {
			dialog.translationZ = value;
			dialog.offset.z = value - middle;
		}
		dialog.applyPose(true, true);
	}
}
