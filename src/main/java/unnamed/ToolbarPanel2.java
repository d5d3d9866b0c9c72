package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import geom.Vector3;

/** The item window's toolbar: input switches, six display options, the item's action buttons and its status line. */
public class ToolbarPanel2 {
	ViewContext controller;
	private JToolBar toolBar;
	private JRadioButton autoRadio = null;
	private JRadioButton manualRadio = null;
	private JRadioButton rowRadio = null;
	private JRadioButton columnRadio = null;
	private JRadioButton tapeRadio = null;
	private JRadioButton videoRadio = null;
	private JRadioButton audioRadio = null;
	private JRadioButton dataRadio = null;
	private JRadioButton mainRadio = null;
	private JRadioButton tempRadio = null;
	private JButton readButton = null;
	private JButton writeButton = null;
	private JButton eraseButton = null;
	private JButton verifyButton = null;
	private JButton infoButton = null;
	private JLabel statusLabel = null;
	private GaugeWidget gauge = new GaugeWidget();
	private boolean built = false;

	private Clipboard clipboard = null;

	public JToolBar getToolBar() {
		return toolBar;
	}

	public ToolbarPanel2(ViewContext controller) {
		super();
		this.controller = controller;
		toolBar = buildToolBar();
	}

	private JToolBar buildToolBar() {
		JToolBar bar = new JToolBar(JToolBar.HORIZONTAL);
		bar.setFloatable(false);

		String group = strings[8];
		int iconSize = 26;

		JToolBar optionsBar = new JToolBar();
		optionsBar.setBorder(BorderFactory.createCompoundBorder(
				new EtchedBorder(),
				new EmptyBorder(0, 1, 0, 1)));

		Messages messages = Messages.DEFAULT;

		{
			JRadioButton switchAuto = ButtonFactory.createIconRadioButton(
					messages,
					ButtonFactory.iconSet(strings[73], strings[79], strings[57]),
					group + strings[74],
					null,
					null,
					new Messages(strings[24]),
					iconSize);
			switchAuto.addActionListener(event -> {
				applyOptions(1, 1, controller.getSwitcherInput());
			});
			optionsBar.add(switchAuto);
			autoRadio = switchAuto;

			JRadioButton switchManual = ButtonFactory.createIconRadioButton(messages,
					ButtonFactory.iconSet(strings[49], strings[13], strings[18]),
					group + strings[74],
					null,
					null,
					new Messages(strings[59]),
					iconSize);
			switchManual.addActionListener(event -> {
				applyOptions(1, 2, controller.getSwitcherInput());
			});
			switchManual.setDisabledIcon(IconLoader.load(group + strings[74], strings[2], iconSize));
			optionsBar.add(switchManual);
			manualRadio = switchManual;

			JRadioButton switchColumn = ButtonFactory.createIconRadioButton(messages,
					ButtonFactory.iconSet(strings[30], strings[38], strings[68]),
					group + strings[74],
					null,
					null,
					new Messages(strings[5]),
					iconSize);
			switchColumn.addActionListener(event -> {
				applyOptions(2, controller.getAutoInput(), 2);
			});
			optionsBar.add(switchColumn);
			rowRadio = switchColumn;

			JRadioButton switchRow = ButtonFactory.createIconRadioButton(messages,
					ButtonFactory.iconSet(strings[67], strings[12], strings[70]),
					group + strings[74],
					null,
					null,
					new Messages(strings[4]),
					iconSize);
			switchRow.addActionListener(event -> {
				applyOptions(2, controller.getAutoInput(), 1);
			});
			optionsBar.add(switchRow);
			columnRadio = switchRow;

			String tapeName = strings[0];
			JRadioButton switchTape = ButtonFactory.createRadioButton(messages, tapeName, tapeName, tapeName, tapeName,
					group, null, new ToggleOptionAction(this, ""),
					new Messages(strings[34]), iconSize);
			optionsBar.add(switchTape);
			tapeRadio = switchTape;
			tapeRadio.setSelected(true);

			String videoName = strings[41];
			JRadioButton switchVideo = ButtonFactory.createRadioButton(messages, videoName, strings[66], strings[66], strings[66],
					group, null, new ToggleSecondOptionAction(this, ""),
					new Messages(strings[31]), iconSize);
			optionsBar.add(switchVideo);
			videoRadio = switchVideo;
			videoRadio.setSelected(true);

			String audioName = strings[9];
			JRadioButton switchAudio = ButtonFactory.createRadioButton(messages, audioName, audioName, audioName, audioName,
					group, null, new ToggleThirdOptionAction(this, ""),
					new Messages(strings[32]), iconSize);
			optionsBar.add(switchAudio);
			this.audioRadio = switchAudio;
			this.audioRadio.setSelected(true);

			JRadioButton switchData = ButtonFactory.createRadioButton(messages,
					strings[25],
					strings[43],
					strings[75],
					strings[1],
					group,
					null,
					new ToggleFourthOptionAction(this, ""),
					new Messages(strings[77]), iconSize);
			optionsBar.add(switchData);
			dataRadio = switchData;
			dataRadio.setSelected(controller.isDataEnabled());

			String mainName = strings[19];
			JRadioButton switchMain = ButtonFactory.createRadioButton(messages, mainName, mainName, mainName, mainName,
					group, null, new ToggleFifthOptionAction(this, ""),
					new Messages(strings[54]), iconSize);
			optionsBar.add(switchMain);
			mainRadio = switchMain;

			String tempName = strings[63];
			JRadioButton switchTemp = ButtonFactory.createRadioButton(messages, tempName, tempName, tempName, tempName,
					group, null, new ToggleSixthOptionAction(this, ""),
					new Messages(strings[3]), iconSize);
			optionsBar.add(switchTemp);
			this.tempRadio = switchTemp;

			bar.add(optionsBar);
		}

		bar.addSeparator();

		{
			JToolBar actionsBar = new JToolBar();
			actionsBar.setBorder(BorderFactory.createCompoundBorder(
					new EtchedBorder(),
					new EmptyBorder(0, 1, 0, 1)));

			actionsBar.addSeparator();

			controller.getCurrentSource();
			JButton readButton1 = ButtonFactory.createButton(messages,
					strings[14],
					strings[14],
					strings[14],
					strings[14],
					group,
					null,
					new RefreshAction(this, ""),
					new Messages(strings[6]),
					iconSize);
			readButton1.setEnabled(FeatureFlag.PLATINE_DETECTION.isEnabled());
			actionsBar.add(readButton1);
			actionsBar.addSeparator();
			readButton = readButton1;

			readButton.setDisabledIcon(IconLoader.load(group, strings[46], iconSize));

			String writeName = strings[23];
			JButton writeButton1 = ButtonFactory.createButton(messages,
					writeName,
					writeName,
					writeName,
					writeName,
					group,
					null,
					new ResetAction(this, ""),
					new Messages(strings[78]),
					iconSize);
			writeButton1.setEnabled(FeatureFlag.PLATINE_DETECTION.isEnabled());
			actionsBar.add(writeButton1);
			actionsBar.addSeparator();
			writeButton = writeButton1;
			writeButton.setDisabledIcon(IconLoader.load(group, strings[45], iconSize));

			JButton eraseButton1 = ButtonFactory.createButton(messages,
					strings[20],
					strings[28],
					strings[47],
					strings[56],
					group, null, new ReloadAction(this, ""), new Messages(strings[36]), iconSize);
			eraseButton1.setEnabled(FeatureFlag.PLATINE_DETECTION.isEnabled());
			actionsBar.add(eraseButton1);
			actionsBar.addSeparator();
			eraseButton = eraseButton1;
			eraseButton.setDisabledIcon(IconLoader.load(group, strings[64], iconSize));

			JButton verifyButton1 = ButtonFactory.createButton(messages,
					strings[60], strings[69], strings[15], strings[61],
					group, null, new ApplyAction(this, ""), new Messages(strings[55]), iconSize);
			verifyButton1.setEnabled(FeatureFlag.PLATINE_DETECTION.isEnabled());
			actionsBar.add(verifyButton1);
			actionsBar.addSeparator();
			verifyButton = verifyButton1;
			verifyButton.setDisabledIcon(IconLoader.load(group, strings[16], iconSize));

			bar.add(actionsBar);
		}

		JButton infoButton1 = ButtonFactory.createButton(messages,
				strings[39], strings[39], strings[39], strings[39],
				group, null, new ClearAction(this, ""), new Messages(strings[44]), iconSize);
		bar.add(Box.createHorizontalGlue());
		bar.add(infoButton1);
		infoButton = infoButton1;

		statusLabel = new JLabel(strings[71]);
		statusLabel.setFont(new Font(strings[62], 1, 14));
		statusLabel.setBorder(new EmptyBorder(5, 20, 5, 10));
		addCopyMenu(statusLabel, Messages.get(strings[52], new Object[0]), true);
		bar.add(statusLabel);

		built = true;

		bar.invalidate();

		return bar;
	}

	private void addCopyMenu(JLabel component, String item, boolean onlyModel) {
		JPopupMenu popupMenu = new JPopupMenu();
		addPopupListener(component, popupMenu);

		JMenuItem copyItem = new JMenuItem(item);
		copyItem.addActionListener(event -> {
			String string = component.getText();
			if (onlyModel) {
				if (string.contains(strings[80])) {
					string = string.substring(string.indexOf(strings[26]) + 1);
				}
				if (string.contains("")) {
					string = string.substring(0, string.indexOf(""));
				}
			}
			String trimmed = string.trim();

			StringSelection stringSelection =
					new StringSelection(trimmed);
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(stringSelection, null);
		});
		popupMenu.add(copyItem);
	}

	private static void addPopupListener(Component component,
			JPopupMenu popupMenu) {
		component.addMouseListener(new PopupMouseAdapter(popupMenu));
	}

	public void updateState() {
		int mode = getMode();
		if (!built) return;
		boolean b = true;
		FailedSource model = controller.getCurrentSource();
		autoRadio.setVisible(b);
		manualRadio.setVisible(b);
		rowRadio.setVisible(b);
		columnRadio.setVisible(b);
		tapeRadio.setVisible(b);
		videoRadio.setVisible(b);
		audioRadio.setVisible(b);
		dataRadio.setVisible(b);
		mainRadio.setVisible(b);
		tempRadio.setVisible(b);
		readButton.setVisible(b);
		writeButton.setVisible(b);
		verifyButton.setVisible(b);
		eraseButton.setVisible(b);
		infoButton.setVisible(b);
		statusLabel.setVisible(b);

		if (model == null) return;

		Vector3 fwv = model.getForwardVector();

		boolean cr = Math.abs(fwv.y) == 1;
		if (cr && mode == 0) {
			rowRadio.setToolTipText(Messages.get(strings[58], new Object[0]));
			columnRadio.setToolTipText(Messages.get(strings[40], new Object[0]));
		} else {
			rowRadio.setToolTipText(Messages.get(strings[17], new Object[0]));
			columnRadio.setToolTipText(Messages.get(strings[11], new Object[0]));
		}

		if (controller.getAutoInput() == 1) {
			String deviceName = model.getDeviceName();
			boolean autoDetectUnsupported = deviceName.equals(strings[27]) ||
					                                deviceName.equals(strings[21]) ||
					                                deviceName.equals(strings[53]) ||
					                                deviceName.equals(strings[37]);

			if (autoDetectUnsupported) {
				manualRadio.setEnabled(false);

				if (mode != 0) {
					manualRadio.setEnabled(true);
				}
			} else {
				manualRadio.setEnabled(true);
			}
			autoRadio.setSelected(controller.getAutoInput() == 1);
			manualRadio.setSelected(controller.getAutoInput() != 1);

			if (mode != 0) {
				rowRadio.setSelected(controller.getSwitcherInput() == 2);
				columnRadio.setSelected(controller.getSwitcherInput() == 1);
			}
		} else {
			rowRadio.setSelected(controller.getSwitcherInput() == 2);
			columnRadio.setSelected(controller.getSwitcherInput() == 1);
		}

		boolean bulkModifyVisible = model.isBulkModifyVisible();

		tapeRadio.setVisible(bulkModifyVisible);
		videoRadio.setVisible(bulkModifyVisible);
		audioRadio.setVisible(bulkModifyVisible);
		dataRadio.setVisible(bulkModifyVisible);
		mainRadio.setVisible(bulkModifyVisible);
		tempRadio.setVisible(bulkModifyVisible);
		writeButton.setVisible(bulkModifyVisible);
		verifyButton.setVisible(bulkModifyVisible);
		eraseButton.setVisible(bulkModifyVisible);
		infoButton.setVisible(bulkModifyVisible);
		String name = model.getName();
		String name1 = model.getName();
		if (name1.startsWith(strings[76])) {
			name = strings[65];
		}
		writeButton.setMinimumSize(new Dimension(50, 40));
		if (!model.supports((byte) 2) && mode == 0) {
			readButton.setEnabled(false);
			readButton.setToolTipText(Messages.get(strings[42], new Object[0]));
			writeButton.setEnabled(false);
			writeButton.setToolTipText(Messages.get(strings[10], new Object[0]));
			verifyButton.setEnabled(false);
			statusLabel.setText(name + strings[26] + model.getDescription() + Messages.get(strings[50], new Object[0]));
			statusLabel.setToolTipText(statusLabel.getText());
			statusLabel.setFont(new Font(strings[33], 2, 14));
			statusLabel.setForeground(Color.GRAY);
		} else {
			readButton.setEnabled(true);
			readButton.setToolTipText(Messages.get(strings[48], new Object[0]));
			writeButton.setEnabled(true);
			writeButton.setToolTipText(Messages.get(strings[7], new Object[0]));
			verifyButton.setEnabled(true);
			statusLabel.setText(name + strings[26] + model.getDescription());
			statusLabel.setToolTipText(statusLabel.getText());
			statusLabel.setFont(new Font(strings[33], 1, 14));
			statusLabel.setForeground(Color.BLACK);
			writeButton.setMinimumSize(new Dimension(100, 40));
		}
		eraseButton.setMinimumSize(new Dimension(50, 40));
		String deviceName = model.getDeviceName();
		if (model.supports((byte) 2) && model.isAvailable() &&
				deviceName.equals(strings[27])) {
			eraseButton.setEnabled(true);
			eraseButton.setToolTipText(Messages.get(strings[22], new Object[0]));
			eraseButton.setMinimumSize(new Dimension(100, 40));
		}
	}

	public void applyOptions(
			int switcherId,
			int autoInp,
			int switcherIn) {
		FailedSource model = controller.getCurrentSource();
		if (model != null && switcherId == 1) {
			String deviceName = model.getDeviceName();
			if (deviceName.equals(strings[35]) ||
					    deviceName.equals(strings[72]) ||
					    deviceName.equals(strings[51]) ||
					    deviceName.equals(strings[29])) {
				autoInp = 1;
			}
		}
		controller.setSwitcherId(switcherId);
		controller.setAutoInput(autoInp);
		controller.setSwitcherInput(switcherIn);
		controller.applySettings();
		updateState();
	}

	public static void setMode(int newMode) {
		mode = newMode;
	}

	public static int getMode() {
		return mode;
	}

	public static int getAltCode() {
		return getMode() == 0 ? 70 : 0;
	}

	private static final String[] strings;

	private static int mode;

	// Decodes the packed string table: each chunk is XOR-masked with a seven-step key, read in two parts.
	static {
		String[] decoded = new String[81];
		int count = 0;
		setMode(0);
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\n';
		int position = -1;
		int xorKey = 38;
		boolean lastPart = false;
		while (position + 1 < packedLength) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 30;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 65;
						break;
					case 3:
						mask = 54;
						break;
					case 4:
						mask = 95;
						break;
					case 5:
						mask = 7;
						break;
					default:
						mask = 21;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\r';
			position = -1;
			xorKey = 13;
			lastPart = true;
		}

		strings = decoded;
	}
}
