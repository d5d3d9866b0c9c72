package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import benchmark.DeviceManager;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DevicePanelTest {

	private static DevicePanel panel() throws Exception {
		DevicePanel[] made = new DevicePanel[1];
		SwingUtilities.invokeAndWait(() -> made[0] = new DevicePanel());
		return made[0];
	}

	/** The four patch buttons (the combo's arrow button left out). */
	private static List<JButton> patchButtons(DevicePanel panel) {
		return ComponentSearch.find(panel, JButton.class).stream().filter(b -> !(b.getParent() instanceof JComboBox))
				.collect(Collectors.toList());
	}

	@AfterEach
	void clear() {
		FeatureFlag.DEMOL_EDIT.setEnabled(false);
	}

	@Test
	void choosingADeviceSelectsIt() throws Exception {
		DeviceManager manager = DeviceManager.getInstance();
		assumeTrue(manager.isAvailable(), "no OpenCL device here");
		new App2();
		DevicePanel panel = panel();
		JComboBox<?> devices = ComponentSearch.find(panel, JComboBox.class).get(0);
		assertEquals(manager.getDevices().size(), devices.getItemCount());
		SwingUtilities.invokeAndWait(() -> devices.setSelectedIndex(0));
		assertSame(manager.getDevices().get(0), manager.getSelectedDevice());

		// with a style set, a device chosen is no warning
		boolean[] warned = new boolean[1];
		Timer timer = new Timer(200, e -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing())
				.forEach(w -> {
					warned[0] = true;
					w.dispose();
				}));
		ControlPanel.setStyleName("dark");
		timer.start();
		try {
			SwingUtilities.invokeAndWait(() -> devices.setSelectedIndex(0));
		} finally {
			timer.stop();
			ControlPanel.setStyleName(null);
		}
		assertFalse(warned[0]);
	}

	@Test
	void patchButtonsNeedTheEditFeatureAndAugmentStaysOff() throws Exception {
		assertTrue(patchButtons(panel()).stream().noneMatch(JButton::isEnabled));

		FeatureFlag.DEMOL_EDIT.setEnabled(true);
		List<JButton> buttons = patchButtons(panel());
		boolean devices = DeviceManager.getInstance().isAvailable();
		assertEquals(devices, buttons.get(0).isEnabled());
		assertEquals(devices, buttons.get(1).isEnabled());
		assertEquals(devices, buttons.get(2).isEnabled());
		assertFalse(buttons.get(3).isEnabled());
	}
}
