package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** Panel layouts and small helpers for the controls of settings panels. */
public class CaptionFactory {

	/** The layout of a group of display rows: one row under the other. */
	public static Caption groupCaption() {
		return new Caption("insets 0, wrap 1", "[grow, fill]", "");
	}

	/** The layout of a group of visibility rows. */
	public static Caption visibilityCaption() {
		return groupCaption();
	}

	/** The layout of one row: its label, then its controls. */
	public static Caption rowCaption() {
		return new Caption("insets 0", "[150!][grow, fill]", "");
	}

	/** Tells the listener each time the text of the field changes. */
	public static void addChangeListener(JTextComponent field, ChangeListener listener) {
		field.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(field));
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(field));
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(field));
			}
		});
	}

	public static void onChange(JTextComponent field, ChangeListener listener) {
		addChangeListener(field, listener);
	}

	/** A titled border drawn as a line of the colour and thickness, its title in the font. */
	public static javax.swing.border.TitledBorder createTitledBorder(String title, java.awt.Color color, int thickness,
			java.awt.Font font) {
		javax.swing.border.TitledBorder border = new javax.swing.border.TitledBorder(
				javax.swing.BorderFactory.createLineBorder(color, thickness), title);
		border.setTitleFont(font);
		return border;
	}

	/** Gives the component an etched frame, or takes its frame off. */
	public static void setDecorated(javax.swing.JComponent component, boolean decorated) {
		component.setBorder(decorated ? javax.swing.BorderFactory.createEtchedBorder() : null);
	}

	public static void setEnabled(java.awt.Container panel, boolean enabled) {
		setEnabledRecursively(panel, enabled);
	}

	/** Enables or disables the panel's components, and theirs, but for those of the class spared (none for null). */
	public static void setComponentsEnabled(java.awt.Container panel, boolean enabled, Class<?> spared) {
		for (java.awt.Component c : panel.getComponents()) {
			if (spared == null || !spared.isInstance(c)) {
				c.setEnabled(enabled);
			}
			if (c instanceof java.awt.Container) {
				setComponentsEnabled((java.awt.Container) c, enabled, spared);
			}
		}
	}

	public static void setEnabledRecursively(java.awt.Container panel, boolean enabled) {
		panel.setEnabled(enabled);
		for (java.awt.Component child : panel.getComponents()) {
			if (child instanceof java.awt.Container) {
				setEnabledRecursively((java.awt.Container) child, enabled);
			} else {
				child.setEnabled(enabled);
			}
		}
	}

	public static void setPanelEnabled(java.awt.Container panel, boolean enabled) {
		setEnabledRecursively(panel, enabled);
	}

	public static void setEnabledRecursive(java.awt.Container panel, boolean enabled) {
		setEnabledRecursively(panel, enabled);
	}

	public static void setEnabledState(java.awt.Container panel, boolean enabled) {
		setEnabledRecursively(panel, enabled);
	}

	/** Colours a control's text: 0 plain, 2 as a warning, 3 as an error. */
	public static void setHighlight(javax.swing.JComponent component, int style) {
		switch (style) {
		case 2:
			component.setForeground(java.awt.Color.ORANGE.darker());
			break;
		case 3:
			component.setForeground(java.awt.Color.RED);
			break;
		default:
			component.setForeground(javax.swing.UIManager.getColor(component instanceof javax.swing.text.JTextComponent ? "TextArea.foreground" : "Label.foreground"));
			break;
		}
	}

	/** Lays out and repaints the open windows after controls were added or changed. */
	public static void update() {
		for (java.awt.Window window : java.awt.Window.getWindows()) {
			window.revalidate();
			window.repaint();
		}
	}

	/** The frame a drop target shows while files are dragged over it: a line of the colour, titled with the caption. */
	public static javax.swing.border.TitledBorder create(java.awt.Color color, String caption) {
		javax.swing.border.TitledBorder border = createTitledBorder(caption, color, 2, null);
		border.setTitleColor(color);
		return border;
	}

	public static javax.swing.border.TitledBorder createBorder(java.awt.Color color, String caption) {
		return create(color, caption);
	}

	/** Lets the popup menu open over each control of the panel as well. */
	public static void decorate(javax.swing.JPanel panel, javax.swing.JPopupMenu menu) {
		for (java.awt.Component component : panel.getComponents()) {
			component.addMouseListener(new PopupMouseAdapter(menu));
		}
	}

	/** Tells each change listener of the list about the change. */
	public static void notifyListeners(javax.swing.event.EventListenerList listeners, ChangeEvent event) {
		for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
			listener.stateChanged(event);
		}
	}

	/** The complementary colour (each channel inverted, same alpha): a text colour for a background and back. */
	public static java.awt.Color complement(java.awt.Color color) {
		return new java.awt.Color(255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue(), color.getAlpha());
	}

	private static volatile boolean active;

	/** Whether captions take the alternative path; off until switched on. */
	public static boolean isActive() {
		return active;
	}

	public static void setContainerEnabled(javax.swing.JPanel panel, boolean enabled) {
		setEnabledRecursively(panel, enabled);
	}

	public static void setEnabledTree(java.awt.Container panel, boolean enabled) {
		setEnabledRecursively(panel, enabled);
	}

	/**
	 * Sets up a flat button: its text, the icon at the class-path location scaled to size (none when nothing lies
	 * there), a 1.2 times larger roll-over icon and the tool tip.
	 */
	public static void configure(String label, String iconPath, int size, String tooltip, javax.swing.AbstractButton button) {
		java.net.URL url = CaptionFactory.class.getClassLoader().getResource(iconPath);
		button.setText(label);
		button.setIcon(IconLoader2.loadIcon(url, size));
		button.setRolloverIcon(IconLoader2.loadIcon(url, (int) (1.2 * size)));
		button.setToolTipText(tooltip);
		button.setFocusPainted(false);
	}

	/**
	 * A display of an amount (a length or an angle, as the unit tells) in the unit, starting at start, with the tool
	 * tip; the listener, when given, is told of each change of the amount.
	 */
	public static ValueDisplay create(CheckType kind, Object unit, float start, String toolTip, ChangeListener listener) {
		ValueSpinner spinner = new ValueSpinner(start);
		spinner.setToolTipText(toolTip);
		if (listener != null) {
			spinner.addChangeListener(listener);
		}
		return new ValueDisplay(unit, spinner);
	}
}
