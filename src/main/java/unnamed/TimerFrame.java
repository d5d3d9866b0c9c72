package unnamed;

import annotations.NonNull;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class TimerFrame extends JFrame {
	final ValueStore controller;
	private final Map<String, String> labels;
	private final Map<String, String> icons;

	private final JPanel contentPanel = new JPanel();
	private final JPanel toolBarPanel = new JPanel();

	JButton firstButton = null;
	JButton secondButton = null;
	private JButton thirdButton = null;
	JButton fourthButton = null;
	JButton fifthButton = null;
	private JButton sixthButton = null;

	final String prefix = strings[4];
	final String suffix = strings[17];
	private JLabel statusLabel;

	private NumberSpinner unitSpinner;
	private NumberSpinner valueSpinner;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new TimerFrameLauncher());
	}

	/**
	 * Create the frame.
	 */
	public TimerFrame(@NonNull ValueStore controller, String applicationTitle,
			Map<String, String> label, Map<String, String> icon) {
		this.controller = controller;
		this.labels = label;
		this.icons = icon;
		setAlwaysOnTop(true);
		setTitle(applicationTitle);
		addCloseListener();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", //$NON-NLS-1$
				strings[26],
				strings[6]));
		
		JPanel panel = new JPanel();
		contentPanel.add(panel, strings[38]);
		panel.setLayout(new MigLayout("", strings[28], strings[12])); //$NON-NLS-1$
		
		

		JToolBar toolBar = createToolBar();

		toolBarPanel.add(toolBar);
		
		contentPanel.add(toolBarPanel, strings[39]);

		TimeUnit2[] timeUnits = TimeUnit2.values();

		String[] units = new String[timeUnits.length];

		for (int i = 0; i < timeUnits.length; i++) {
			units[i] = timeUnits[i].name();
		}

		valueSpinner = new NumberSpinner(strings[5], 1, 60, 1);

		valueSpinner.addActionListener(pce -> {
			int value = valueSpinner.getCurrentValue();
			controller.setAmount(value);
			String msg = new StringBuilder(strings[31])
					.append((unitSpinner.getCurrentValue() == 0) ? ((double) value) / 1000.0
							: value)
					.append(" ").append(describeUnit()).append(" ").append(strings[16]).toString(); //$NON-NLS-1$
			statusLabel.setText(msg);
		});

		contentPanel.add(valueSpinner, strings[25]);

		unitSpinner = new NumberSpinner(strings[20], units,
				TimeUnit2.SECONDS.ordinal());

		this.controller.setUnit(TimeUnit2.SECONDS);

		unitSpinner.addActionListener(pce -> {
			int index = unitSpinner.getCurrentValue();

			TimeUnit2 unit = timeUnits[index];

			valueSpinner.setCurrentValue(1);

			if (unit == TimeUnit2.MILLISECONDS) {
				valueSpinner.setMaximum(1000);
			}

			if (unit == TimeUnit2.SECONDS || unit == TimeUnit2.MINUTES) {
				valueSpinner.setMaximum(60);
			}

			if (unit == TimeUnit2.HOURS) {
				valueSpinner.setMaximum(24);
			}

			if (unit == TimeUnit2.DAY) {
				valueSpinner.setMaximum(31);
			}

			controller.setUnit(unit);
			String msg = new StringBuilder(prefix)
					.append((unitSpinner.getCurrentValue() == 0)
							? ((double) valueSpinner.getCurrentValue()) / 1000.0
							: valueSpinner.getCurrentValue())
					.append(" ").append(describeUnit()).append(" ").append(suffix).toString(); //$NON-NLS-1$

			statusLabel.setText(msg);
		});

		contentPanel.add(unitSpinner, strings[3]);

		String msg = strings[10];

		statusLabel = new JLabel(msg);

		contentPanel.add(statusLabel, strings[22]);

		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, strings[43]);
			{
				JButton okButton = new JButton(strings[45]);
				okButton.setActionCommand(strings[35]);
				okButton.addActionListener(pce -> setVisible(false));
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(strings[40]);
				cancelButton.setActionCommand(strings[33]);
				cancelButton.addActionListener(pce -> setVisible(false));
				buttonPane.add(cancelButton);
			}
		}
	}

	protected void addCloseListener() {
		addWindowListener(new TimerFrameWindowListener(this));
	}

	private JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setFloatable(false);
		String namekey = ""; //$NON-NLS-1$
		String tooltip = ""; //$NON-NLS-1$
		int size = 32;

		firstButton = ButtonFactory.createButton(null,
				labels.get(strings[29]), labels.get(strings[29]),
				labels.get(strings[29]), labels.get(strings[29]),
				icons.get(strings[0]), null,
				new SelectModeOneAction(this, namekey), new Messages(strings[18]), 
				size);
		firstButton.setSelected(false);
		toolBar.add(firstButton);

		secondButton = ButtonFactory.createButton(null,
				labels.get(strings[42]), labels.get(strings[42]), labels.get(strings[42]),
				labels.get(strings[42]), icons.get(strings[41]),
				null, new SelectModeTwoAction(this, namekey), 
				new Messages(strings[48]), size);
		secondButton.setSelected(false);
		toolBar.add(secondButton);

		thirdButton = ButtonFactory.createButton(null,
				labels.get(strings[34]), labels.get(strings[34]), labels.get(strings[34]),
				labels.get(strings[34]), icons.get(strings[32]),
				null, new SelectModeNoneAction(this, namekey), 
				new Messages(strings[30]), size);
		thirdButton.setSelected(false);
		toolBar.add(thirdButton);

		fourthButton = ButtonFactory.createButton(null,
				labels.get(strings[36]), labels.get(strings[36]), labels.get(strings[36]),
				labels.get(strings[36]), icons.get(strings[23]),
				null, new SelectModeThreeAction(this, namekey), 
				new Messages(strings[8]), size);
		fourthButton.setSelected(false);
		toolBar.add(fourthButton);

		fifthButton = ButtonFactory.createButton(null,
				labels.get(strings[1]), labels.get(strings[1]), labels.get(strings[1]),
				labels.get(strings[1]), icons.get(strings[27]),
				null, new SelectModeFourAction(this, namekey), 
				new Messages(strings[24]), size);
		fifthButton.setSelected(true);
		toolBar.add(fifthButton);

		sixthButton = ButtonFactory.createButton(null,
				labels.get(strings[19]), labels.get(strings[19]),
				labels.get(strings[19]), labels.get(strings[19]),
				icons.get(strings[2]), null,
				new ResetModeAction(this, namekey),
				new Messages(strings[7]), size);
		sixthButton.setSelected(false);
		toolBar.add(sixthButton);
		return toolBar;
	}

	public String describeUnit() {
		String result = ""; //$NON-NLS-1$

		if (unitSpinner.getCurrentValue() == 0) {
			result = (valueSpinner.getCurrentValue() == 1) ? strings[46] : strings[15]; 
		}
		if (unitSpinner.getCurrentValue() == 1) {
			result = (valueSpinner.getCurrentValue() == 1) ? strings[11] : strings[13];
		}
		if (unitSpinner.getCurrentValue() == 2) {
			result = (valueSpinner.getCurrentValue() == 1) ? strings[14] : strings[21];
		}
		if (unitSpinner.getCurrentValue() == 3) {
			result = (valueSpinner.getCurrentValue() == 1) ? strings[44] : strings[47];
		}
		if (unitSpinner.getCurrentValue() == 4) {
			result = (valueSpinner.getCurrentValue() == 1) ? strings[37] : strings[9];
		}

		return result;
	}
	
	private static final String[] strings;
	// Decodes the string table used by this class.
	static {
		String[] buff = new String[49];
		int n = 0;
		String str = ""; //$NON-NLS-1$
		int len = str.length();
		int off = '\t';
		int idx = -1;
		outer: while (idx + 1 < len) {
			int key = 77;
			String cur = str.substring(++idx, idx + off);
			int stage = -1;
			while (true) {
				char[] ch = cur.toCharArray();
				int j = 0;
				do {
					int mask;
					switch (j % 7) {
					case 0:
						mask = 39;
						break;
					case 1:
						mask = 4;
						break;
					case 2:
						mask = 65;
						break;
					case 3:
						mask = 69;
						break;
					case 4:
						mask = 84;
						break;
					case 5:
						mask = 13;
						break;
					default:
						mask = 66;
						break;
					}
					ch[j] = (char) (ch[j] ^ (key ^ mask));
					j++;
				} while (j < ch.length);

				String nat = new String(ch).intern();

				switch (stage) {

				case 0:
					buff[n++] = nat;
					if ((idx += off) < len) {
						off = str.charAt(idx);
						break;
					}
					break outer;

				default:
					buff[n++] = nat;
					if ((idx += off) < len) {
						off = str.charAt(idx);
						continue outer;
					}
					str = ""; //$NON-NLS-1$
					len = str.length();
					off = '\u0006';
					idx = -1;
					break;
				}
				key = 6;
				cur = str.substring(++idx, idx + off);
				stage = 0;
			}
		}
		strings = buff;
	}
}
