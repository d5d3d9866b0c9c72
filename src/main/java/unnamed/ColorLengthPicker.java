package unnamed;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.colorchooser.DefaultColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.DefaultFormatter;

class ColorLengthPicker {
	private static final float HALF_SCALE = 0.5f;
	private ColorSelectionModel colorModel;
	private SpinnerNumberModel lengthModel;
	private ColorLengthPicker parentPicker;
	private EventListenerList listeners;
	private boolean notifying;
	private final ChangeListener changeListener;
	final PickerDialog owner;
	private static final String[] strings;
	// Decodes the string table.
	static {
		String[] strArray = new String[6];
		int n = 0;
		String string = "";
		int n2 = "".length();
		char c = '\u0005';
		int n3 = -1;
		if (n2 == 0) strings = strArray; else
		block28: while (true) {
			int n4 = 36;
			n3++;
			String string2 = string.substring(n3, n3 + c);
			int n5 = -1;
			while (true) {
				char[] cArray = string2.toCharArray();
				int n6 = 0;
				do {
					int n7;
					switch (n6 % 7) {
					case 0: {
						n7 = 125;
						break;
					}
					case 1: {
						n7 = 26;
						break;
					}
					case 2: {
						n7 = 49;
						break;
					}
					case 3: {
						n7 = 98;
						break;
					}
					case 4: {
						n7 = 125;
						break;
					}
					case 5: {
						n7 = 26;
						break;
					}
					default: {
						n7 = 16;
					}
					}
					cArray[n6] = (char)(cArray[n6] ^ (n4 ^ n7));
					++n6;
				} while (n6 < cArray.length);
				String string3 = new String(cArray).intern();
				if (n5 == 0) {
					strArray[n++] = string3;
					if ((n3 += c) >= n2) {
						strings = strArray;
						break block28;
					}
					c = string.charAt(n3);
				} else {
					strArray[n++] = string3;
					if ((n3 += c) < n2) {
						c = string.charAt(n3);
						continue block28;
					}
					string = "";
					n2 = "".length();
					c = '\u000b';
					n3 = -1;
				}
				n4 = 1;
				n3++;
				string2 = string.substring(n3, n3 + c);
				n5 = 0;
			}
		}
	}

	public void addListener(ChangeListener changeListener) {
		this.listeners.add(ChangeListener.class, changeListener);
	}

	public void removeListener(ChangeListener changeListener) {
		this.listeners.remove(ChangeListener.class, changeListener);
	}

	private void fireChange(ChangeEvent changeEvent) {
		if (this.notifying) {
			return;
		}
		try {
			this.notifying = true;
			CaptionFactory.notifyListeners(this.listeners, new ChangeEvent(this));
		} finally {
			this.notifying = false;
		}
	}

	ColorLengthPicker(PickerDialog p, Measure<LengthUnit> initialLength, Color initialColor, ColorLengthPicker parent) {
		this.owner = p;
		this.listeners = new EventListenerList();
		this.changeListener = this::fireChange;
		this.colorModel = new DefaultColorSelectionModel(initialColor);
		this.lengthModel = new SpinnerNumberModel(Float.valueOf(1.0f), Float.valueOf(1.0f), null, Float.valueOf(1.0f));
		this.setLength(initialLength);
		this.lengthModel.addChangeListener(this.changeListener);
		this.colorModel.addChangeListener(this.changeListener);
		this.setParentPicker(parent);
	}

	public void setLength(Measure<LengthUnit> measure) {
		this.lengthModel.setValue(Float.valueOf(measure.convertTo(LengthUnit.MILLIMETER).floatValue()));
	}

	private void setParentPicker(ColorLengthPicker colorLengthPicker) {
		if (this.parentPicker != null) {
			this.parentPicker.removeListener(this.changeListener);
		}
		this.parentPicker = colorLengthPicker;
		if (this.parentPicker != null) {
			this.parentPicker.addListener(this.changeListener);
		}
	}

	public Color getColor() {
		return this.colorModel.getSelectedColor();
	}

	private Measure<LengthUnit> getEffectiveLength() {
		Measure<LengthUnit> measure = this.getOwnLength();
		if (this.parentPicker == null) {
			return measure;
		}
		return LengthUnit.MILLIMETER.create(Float.valueOf(this.parentPicker.getEffectiveLength().floatValue() + measure.floatValue()));
	}

	private Measure<LengthUnit> getParentLength() {
		if (this.parentPicker == null) {
			return LengthUnit.MILLIMETER.create(0);
		}
		return this.parentPicker.getEffectiveLength();
	}

	final Measure<LengthUnit> getOwnLength() {
		float f = this.lengthModel.getNumber().floatValue();
		return LengthUnit.MILLIMETER.create(Float.valueOf(f));
	}

	public void addControls(JPanel jPanel, Runnable runnable) {
		JLabel jLabel = new JLabel("");
		String string = ControlPanel.getStyleName();
		JSpinner jSpinner = new JSpinner(this.lengthModel);
		String string2 = string;
		((DefaultFormatter)((JFormattedTextField)jSpinner.getEditor().getComponent(0)).getFormatter()).setCommitsOnValidEdit(true);
		jPanel.add(jSpinner, strings[5]);
		jPanel.add(jLabel);
		JButton jButton = new JButton(Messages.format(strings[3], new Object[0]));
		jButton.addActionListener(actionEvent -> this.pickColor());
		jPanel.add(jButton);
		this.updateLabels(jLabel, jButton);
		this.addListener(changeEvent -> this.updateLabels(jLabel, jButton));
		JButton jButton2 = new JButton(Messages.format(strings[4], new Object[0]));
		if (runnable != null) {
			jButton2.addActionListener(actionEvent -> runnable.run());
			if (string2 != null) {
				jButton2.setEnabled(false);
			}
		} else {
			jButton2.setEnabled(false);
		}
		jPanel.add(jButton2, strings[1]);
	}

	private void pickColor() {
		Color color = JColorChooser.showDialog(PickerDialog.windowOf(this.owner), strings[0], this.getColor());
		if (color != null) {
			this.colorModel.setSelectedColor(color);
		}
	}

	private void updateLabels(JLabel jLabel, JButton jButton) {
		String string = ControlPanel.getStyleName();
		Color color = this.getColor();
		String string2 = string;
		jButton.setBackground(color);
		if (Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null)[2] > 0.5f) {
			jButton.setForeground(Color.black);
			if (string2 != null) {
				jButton.setForeground(Color.white);
			}
		} else {
			jButton.setForeground(Color.white);
		}
		Measure<LengthUnit> measure = this.getOwnLength();
		Measure measure2 = this.getParentLength();
		float f = measure.floatValue() + measure2.floatValue();
		Measure<LengthUnit> measure3 = new Measure<LengthUnit>(LengthUnit.MILLIMETER, f);
		jLabel.setText(CollectionUtil.format(Messages.format(strings[2], new Object[0]), new Object[]{measure.convertTo(LengthFormat.LENGTH_SMALL.getUnit()).withPrecision(0), measure2.convertTo(LengthFormat.LENGTH_SMALL.getUnit()).withPrecision(0), measure3.convertTo(LengthFormat.LENGTH_SMALL.getUnit()).withPrecision(0)}));
	}
}
