/*
 * Builds a panel with two titled sub-panels: a combo box for choosing an OpenCL device, and a set
 * of buttons that open patch dialogs. The constructor gets the settings, device manager and
 * project singletons, then builds the device selector before the action panel. That order matters
 * because the selector fills the devices list, and the action panel reads that list to decide
 * whether to disable itself. Choosing a device in the combo asks the manager to select it; on
 * success the project view is refreshed, otherwise a warning dialog is shown.
 */
package unnamed;

import com.jogamp.opencl.CLDevice;

import benchmark.DeviceManager;
import patch.AppSettings;
import patch.DemoFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Panel with the OpenCL device selection and the buttons that open
 * the patch dialogs.
 */
public class DevicePanel extends JPanel{

	private static final long serialVersionUID = 1L;


	/**
	 * Manager of the available OpenCL devices
	 */
	DeviceManager deviceManager;


	/**
	 * the app settings
	 */
	AppSettings appSettings;
	/**
	 * The application context
	 */
	Project appContext;

	/**
	 * Encoded texts of the panel
	 */
	private static final String[] STRINGS;

	static {
		// each block holds length-prefixed segments whose characters are
		// xor-ed with the block key and a rotating mask
		String[] decoded = new String[31];
		// Holds the next free slot in decoded, so segments fill it in order across both blocks.
		int count = 0;
		String[] blocks = {"", ""};
		int[] firstLengths = {21, 21};
		int[] keys = {123, 70};
		int[] mask = {118, 23, 121, 47, 3, 3, 65};
		for (int block = 0; block < blocks.length; block++) {
			String data = blocks[block];
			int segmentLength = firstLengths[block];
			int pos = 0;
			while (pos < data.length()) {
				char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
				int index = 0;
				do {
					// The mask has seven entries, so its position repeats every seven characters
					// of a segment.
					chars[index] ^= keys[block] ^ mask[index % 7];
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += segmentLength;
				if (pos >= data.length()) {
					break;
				}
				// After the first segment, each length is read from the single character that
				// comes just before its segment.
				segmentLength = data.charAt(pos);
				pos++;
			}
		}
		STRINGS = decoded;
	}

	/**
	 * Create the list of button-panel
	 */
	public DevicePanel() {

		super();

		setLayout(new MigLayout(STRINGS[20], STRINGS[28], STRINGS[10]));

		appSettings = AppSettings.getInstance();
		deviceManager = DeviceManager.getInstance();

		appContext = Project.getCurrent();

		// Must run before buildActionPanel, which dereferences devices.
		buildDeviceSelector();
		buildActionPanel();
	}

	/**
	 * the list of OpenCL Devices
	 */
	private transient List<CLDevice> devices;






	private void buildDeviceSelector() {
		// Stays -1 when the manager's selected device is not in the list, so the combo is then
		// shown with nothing selected.
		int idxDevice = -1;

		// An unavailable manager gives an empty list, which leaves the combo empty and disables
		// the panel below.
		devices = deviceManager.isAvailable() ? deviceManager.getDevices() : new ArrayList<>();

		Vector<String> deviceNames = new Vector<>();
		for(int i=0; i<devices.size(); i++) {
			deviceNames.add(devices.get(i).getName());
			// Matches the selected device by reference identity, not by equals.
			if(devices.get(i)==deviceManager.getSelectedDevice()) {
				idxDevice = i;
			}
		}

		JPanel actionPanel = new JPanel();
		actionPanel.setBorder(new TitledBorder(null, STRINGS[13], TitledBorder.LEADING, TitledBorder.TOP, null, null));
		actionPanel.setLayout(new MigLayout("", STRINGS[17], STRINGS[27]));
		add(actionPanel, STRINGS[14]);

		JLabel label = new JLabel(Messages.getMessage(STRINGS[21]) + "");
		actionPanel.add(label, STRINGS[7]);

		JComboBox<String> deviceCombo = new JComboBox<>(deviceNames);
		actionPanel.add(deviceCombo, STRINGS[23]);

		deviceCombo.setSelectedIndex(idxDevice);

		deviceCombo.addActionListener(e-> {
			if(!deviceManager.isAvailable()) {
				return;
			}

			int idx = deviceCombo.getSelectedIndex();
			// Rejects a cleared selection (-1) and any index past the list captured when the panel
			// was built.
			if(idx<0 || idx >= devices.size()) {
				return;
			}
			App2 app = App2.getInstance();
			// A false result leaves the view as it is and falls through to the warning dialog.
			boolean success = deviceManager.select(devices.get(idx));
			if(success) {
				app.getProject().getView().refresh();
				return;
			}
			JFrame parent = app.getFrame();
			JOptionPane.showMessageDialog(parent, STRINGS[1], STRINGS[2], JOptionPane.WARNING_MESSAGE);
		});

		if(devices.isEmpty()) {
			// Disables the label and the combo together when no device is listed.
			CaptionFactory.setEnabledRecursive(actionPanel, false);
		}

	}

	private void buildActionPanel() {


		JPanel actionPanel = new JPanel();
		actionPanel.setBorder(new TitledBorder(null, Messages.getMessage(STRINGS[22]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		add(actionPanel, STRINGS[9]);
		actionPanel.setLayout(new MigLayout("", STRINGS[6], STRINGS[27]));

		JLabel label = new JLabel(Messages.getMessage(STRINGS[4]) + "");
		actionPanel.add(label, STRINGS[0]);

		JButton patchBuilder = new JButton(Messages.getMessage(STRINGS[19]) + STRINGS[26]);
		actionPanel.add(patchBuilder, STRINGS[24]);
		patchBuilder.addActionListener(e->{
			// This call and hqMemCreator's pass true as the last argument, while virtualCreator
			// and augmentCreator pass false.
			SettingsDialog.showPatchDialog(SwingUtilities.getWindowAncestor(this), DemoFeature.DEMO_PATCH, true);
		});

		JButton hqMemCreator = new JButton(Messages.getMessage(STRINGS[5]) + STRINGS[25]);
		actionPanel.add(hqMemCreator, STRINGS[15]);
		hqMemCreator.addActionListener(e->{
			SettingsDialog.showPatchDialog(SwingUtilities.getWindowAncestor(this), DemoFeature.DEMO_HQ_FLATTEN, true);
		});

		// One flag reading sets the enabled state of the patch, HQ and virtual buttons.
		boolean FeatureEditor = FeatureFlag.DEMOL_EDIT.isEnabled();
		patchBuilder.setEnabled(FeatureEditor);
		hqMemCreator.setEnabled(FeatureEditor);

		JLabel label2 = new JLabel(Messages.getMessage(STRINGS[12]) + "");
		actionPanel.add(label2, STRINGS[29]);

		JButton virtualCreator = new JButton(Messages.getMessage(STRINGS[11]) + STRINGS[25]);
		virtualCreator.setEnabled(FeatureEditor);
		actionPanel.add(virtualCreator, STRINGS[8]);
		virtualCreator.addActionListener(e->{
			SettingsDialog.showPatchDialog(SwingUtilities.getWindowAncestor(this), DemoFeature.VIRTUAL, false);
		});

		JLabel label3 = new JLabel(Messages.getMessage(STRINGS[3]) + "");
		actionPanel.add(label3, STRINGS[30]);

		JButton augmentCreator = new JButton(Messages.getMessage(STRINGS[16]) + STRINGS[25]);
		actionPanel.add(augmentCreator, STRINGS[18]);
		augmentCreator.addActionListener(e->{
			SettingsDialog.showPatchDialog(SwingUtilities.getWindowAncestor(this), DemoFeature.AUGMENT, false);
		});
		// The augment row is disabled whatever the flag says.
		label3.setEnabled(false);
		augmentCreator.setEnabled(false);

		// Uses the list filled by buildDeviceSelector, so a missing device disables every control
		// here, including the flag-enabled buttons.
		if(devices.isEmpty()) {
			CaptionFactory.setEnabledRecursive(actionPanel, false);
		}

	}




}
