package unnamed;

import annotations.Nullable2;

import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerListModel;

public class UnitSettingsPanel extends JPanel {
	private static final String title;
	private static final Caption gridLayout;
	private static final String[] unitNames;
	private static final String[] labelKeys;
	private static final ListCellRenderer<NumberFormatter> enumRenderer;
	private static final String[] strings;

	static {
		String[] decoded = new String[14];
		int count = decodeInto(decoded, 0, "", '\r', 77);
		decodeInto(decoded, count, "", '\u0007', 94);
		strings = decoded;
		title = strings[9];
		gridLayout = new Caption().layoutConstraints(strings[0]).columnConstraints(strings[1]);
		unitNames = new String[]{strings[9],"","","","","","","","","","",strings[2]};
		labelKeys = new String[]{"","","","","","","","","","",strings[11]};
		enumRenderer = new NumberRenderer();
	}

	// splits the blob into chunks, each prefixed by its length, and XORs every char with base and a seven-step key
	private static int decodeInto(String[] out, int count, String blob, char firstLength, int base) {
		int blobLength = blob.length();
		char chunkLength = firstLength;
		int pos = -1;
		while (pos + 1 < blobLength) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 21;
						break;
					case 1:
						key = 97;
						break;
					case 2:
						key = 114;
						break;
					case 3:
						key = 111;
						break;
					case 4:
						key = 41;
						break;
					case 5:
						key = 81;
						break;
					default:
						key = 72;
						break;
				}
				chars[index] = (char) (chars[index] ^ (base ^ key));
				index++;
			} while (index < chars.length);
			out[count++] = new String(chars).intern();
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
			} else {
				return count;
			}
		}
		return count;
	}

	public UnitSettingsPanel() {
		JPanel settingsPanel = new JPanel();
		String flag = Measure.flag();
		settingsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				Messages.format(strings[8], new Object[0])));
		settingsPanel.setLayout(new Caption().layoutConstraints(strings[5]).columnConstraints(strings[3]).build());
		settingsPanel.add(createLocalePanel());
		UnitKind[] enums = new UnitKind[]{UnitKind.LENGTH, UnitKind.ANGLE, UnitKind.SURFACE, UnitKind.VOLUME};
		Caption genericPanel = new Caption().layoutConstraints(strings[7]).columnConstraints(strings[13]);
		if (flag != null) {
			Settings.setPool(new Settings[1]);
		}
		for (UnitKind e : enums) {
			addEnumPanel(settingsPanel, e, genericPanel);
		}
		add(settingsPanel);
	}

	public final JPanel createLocalePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(gridLayout.build());
		panel.add(new JLabel(Messages.format(strings[4], new Object[0])));
		panel.add(createLocaleBox());
		panel.add(new JLabel(Messages.format(strings[6], new Object[0])));
		panel.add(createSpinner(labelKeys, null));
		return panel;
	}

	public JComboBox<Locale> createLocaleBox() {
		JComboBox<Locale> box = new JComboBox<>();
		Locale[] locales = Locale.getAvailableLocales();
		box.setModel(new DefaultComboBoxModel<>(locales));
		box.setSelectedItem(LocaleManager.getLocale());
		box.setEnabled(false);
		return box;
	}

	private void addEnumPanel(JPanel layout, UnitKind unitKind, Caption genericPanel) {
		Class<? extends NumberFormatter> enumClass = unitKind.getFormatClass();
		if (!enumClass.isEnum()) return;
		JPanel panel = new JPanel();
		String title = Messages.format(strings[12] + unitKind.name(), new Object[0]);
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
		panel.setLayout(genericPanel.build());
		NumberFormatter[] values = enumClass.getEnumConstants();
		for (UnitSetting setting : unitKind.getSettings()) {
			panel.add(new JLabel(setting.getLabel()));
			JComboBox<NumberFormatter> box = new JComboBox(values);
			box.setRenderer(enumRenderer);
			box.setSelectedItem(setting.getFormatter());
			box.addActionListener(__ -> setting.setFormatter(values[box.getSelectedIndex()], true));
			panel.add(box);
			panel.add(createSpinner(unitNames, setting));
			layout.add(panel);
		}
	}

	@SuppressWarnings("unchecked")
	private static JSpinner createSpinner(String[] labelKeys, @Nullable2 UnitSetting unitSetting) {
		SpinnerListModel model = new SpinnerListModel(labelKeys);
		String value = LocaleManager.precisionLabel(LocaleManager.getPrecision(unitSetting), unitSetting != null);
		model.setValue(value);
		model.addChangeListener(__ -> {
			String result = (String) model.getValue();
			Integer index = null;
			if (!strings[10].equals(result)) index = Integer.valueOf(result);
			LocaleManager.setPrecision(unitSetting, index);
		});
		return new JSpinner(model);
	}
}
