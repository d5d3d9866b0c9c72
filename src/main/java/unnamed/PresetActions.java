package unnamed;

import javax.swing.JOptionPane;

/**
 * What the context menu of a preset does: the preset becomes the one selected by the controller's selected state (the
 * extended way, by every state of the controller), or the one of the window's controller; or its records are shown.
 */
public class PresetActions {

	public static void applyToController(AppController controller, Preset preset) {
		if (controller != null && controller.getSelection() != null) {
			controller.getSelection().select(preset);
		}
	}

	public static void applyToWindow(MainWindow window, Preset preset) {
		if (window != null) {
			applyToController(window.getController().getAppController(), preset);
			window.repaint();
		}
	}

	public static void applyExtendedToController(AppController controller, Preset preset) {
		if (controller != null) {
			controller.getStates().forEach(state -> state.select(preset));
		}
	}

	public static void applyExtendedToWindow(MainWindow window, Preset preset) {
		if (window != null) {
			applyExtendedToController(window.getController().getAppController(), preset);
			window.repaint();
		}
	}

	/** Shows the preset's records. */
	public static void openPreset(MainWindow window, Preset preset) {
		JOptionPane.showMessageDialog(window, preset.getElements().toArray(), preset.getName(), JOptionPane.PLAIN_MESSAGE);
	}
}
