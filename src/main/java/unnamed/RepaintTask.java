package unnamed;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.TimerTask;

/** Ends a timed message of a styled label: the label gets its last text back and the view is repainted. */
class RepaintTask extends TimerTask {

	private final StyledTextLabel label;
	private final Component view;

	RepaintTask(StyledTextLabel label, Component view) {
		this.label = label;
		this.view = view;
	}

	@Override
	public void run() {
		EventQueue.invokeLater(() -> {
			label.setText(label.lastText);
			view.repaint();
		});
	}
}
