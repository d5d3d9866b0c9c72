package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

public class ButtonFactory {

	// a button described for a row of a settings panel
	private Messages text;
	private Messages selectedText;
	private String iconSet;
	private List<String> icons;
	private int size;
	private AccessState access;
	private boolean selected;
	private Class<? extends AbstractButton> type;
	private Messages tooltip;
	private Messages selectedTooltip;
	private ActionListener action;

	public ButtonFactory(Messages text, Messages selectedText, String iconSet, List<String> icons, Integer size,
			AccessState access, Boolean selected, Class<? extends AbstractButton> type, Messages tooltip,
			Messages selectedTooltip, ActionListener action) {
		this.text = text;
		this.selectedText = selectedText;
		this.iconSet = iconSet;
		this.icons = icons != null ? icons : List.of();
		this.size = size;
		this.access = access;
		this.selected = selected;
		this.type = type;
		this.tooltip = tooltip;
		this.selectedTooltip = selectedTooltip;
		this.action = action;
	}

	public ButtonFactory(Messages text, Messages selectedText, List<String> icons, Integer size, AccessState access,
			Boolean selected, Class<? extends AbstractButton> type, Messages tooltip, Messages selectedTooltip,
			ActionListener action) {
		this(text, selectedText, null, icons, size, access, selected, type, tooltip, selectedTooltip, action);
	}

	public ButtonFactory(Messages text, Messages selectedText, List<String> icons, Integer size, AccessState access,
			Boolean selected, Class<? extends AbstractButton> type) {
		this(text, selectedText, null, icons, size, access, selected, type, null, null, null);
	}

	public ButtonFactory(Messages text, Messages selectedText, String iconSet, Integer size, AccessState access,
			Boolean selected, Class<? extends AbstractButton> type) {
		this(text, selectedText, iconSet, null, size, access, selected, type, null, null, null);
	}

	/**
	 * Makes the described button for a property of an item: a toggle or check box shows the property and sets it,
	 * a push button runs its action, or without one applies the property to the item.
	 */
	public AbstractButton create(CheckFactory item, Check key) {
		AbstractButton button;
		try {
			button = type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		button.putClientProperty(CheckFactory.class, item);
		boolean toggle = button instanceof JToggleButton;
		boolean on = toggle ? Boolean.TRUE.equals(item.getValue(key)) : selected;
		button.setSelected(on);
		showState(button, on);
		if (icons.size() > 0) {
			button.setIcon(IconLoader.load(iconSet, icons.get(0), size));
		}
		if (icons.size() > 1) {
			button.setSelectedIcon(IconLoader.load(iconSet, icons.get(1), size));
		}
		button.setEnabled(access == AccessState.ENABLED);
		button.setVisible(access != AccessState.HIDDEN);
		if (toggle) {
			button.addActionListener(e -> {
				showState(button, button.isSelected());
				item.applyValue(key, button.isSelected(), false);
			});
		} else if (action != null) {
			button.addActionListener(action);
		} else {
			button.addActionListener(e -> item.applyValue(key, Boolean.TRUE, true));
		}
		return button;
	}

	private void showState(AbstractButton button, boolean on) {
		Messages shown = on && selectedText != null ? selectedText : text;
		button.setText(shown != null ? shown.getText() : null);
		Messages tip = on && selectedTooltip != null ? selectedTooltip : tooltip;
		button.setToolTipText(tip != null ? tip.getText() : null);
	}


	/** An icon button: its icons (plain, rollover, pressed, selected) from an icon set, its tool tip, its action. */
	public static JButton createButton(Messages texts, String icon, String rolloverIcon, String pressedIcon,
			String selectedIcon, String iconSet, String variant, ActionListener action, Messages tooltip, int size) {
		String set = iconSet != null ? iconSet : variant;
		JButton button = new JButton();
		button.setIcon(IconLoader.load(set, icon, size));
		button.setRolloverIcon(IconLoader.load(set, rolloverIcon, size));
		button.setPressedIcon(IconLoader.load(set, pressedIcon, size));
		button.setSelectedIcon(IconLoader.load(set, selectedIcon, size));
		if (texts != null && texts.getText() != null) {
			button.setText(texts.getText());
		}
		if (tooltip != null) {
			button.setToolTipText(tooltip.getText());
		}
		if (action != null) {
			button.addActionListener(action);
		}
		button.setPreferredSize(new Dimension(size + 8, size + 8));
		return button;
	}

	/** A text button with a tool tip and an action. */
	public static JButton createButton(Messages text, Messages tooltip, ActionListener action) {
		JButton button = new JButton(text != null ? text.getText() : null);
		if (tooltip != null && tooltip.getText() != null && !tooltip.getText().isEmpty()) {
			button.setToolTipText(tooltip.getText());
		}
		if (action != null) {
			button.addActionListener(action);
		}
		return button;
	}

	/**
	 * An icon button (icons plain, rollover, pressed, selected) with a tool tip; without one, its status text is the
	 * tool tip.
	 */
	public static JButton button(Messages texts, String icon, String rolloverIcon, String pressedIcon, String selectedIcon,
			String toolTip, String iconSet, ActionListener action, Messages statusText, int size) {
		JButton button = createButton(texts, icon, rolloverIcon, pressedIcon, selectedIcon, iconSet, null, action,
				statusText, size);
		if (toolTip != null) {
			button.setToolTipText(toolTip);
		}
		return button;
	}

	/** The radio button form of {@link #button}. */
	public static JRadioButton radioButton(Messages texts, String icon, String rolloverIcon, String pressedIcon,
			String selectedIcon, String toolTip, String iconSet, ActionListener action, Messages statusText, int size) {
		JRadioButton button = new JRadioButton();
		button.setIcon(IconLoader.load(iconSet, icon, size));
		button.setRolloverIcon(IconLoader.load(iconSet, rolloverIcon, size));
		button.setPressedIcon(IconLoader.load(iconSet, pressedIcon, size));
		button.setSelectedIcon(IconLoader.load(iconSet, selectedIcon, size));
		if (texts != null && texts.getText() != null) {
			button.setText(texts.getText());
		}
		button.setToolTipText(toolTip != null ? toolTip : statusText != null ? statusText.getText() : null);
		if (action != null) {
			button.addActionListener(action);
		}
		return button;
	}

	/** The names of a button's icons: the plain one first, then the selected one. */
	public static List<String> listOf(String... names) {
		return Arrays.asList(names);
	}

	/** A toggle button: its icons (plain, selected) from an icon set, its tool tip, enabled or not. */
	public static JToggleButton createToggleButton(Messages texts, List<String> icons, String iconSet, Messages tooltip,
			int size, boolean enabled) {
		JToggleButton button = new JToggleButton();
		if (icons.size() > 0) {
			button.setIcon(IconLoader.load(iconSet, icons.get(0), size));
		}
		if (icons.size() > 1) {
			button.setSelectedIcon(IconLoader.load(iconSet, icons.get(1), size));
		}
		if (texts != null && texts.getText() != null) {
			button.setText(texts.getText());
		}
		if (tooltip != null) {
			button.setToolTipText(tooltip.getText());
		}
		button.setEnabled(enabled);
		button.setPreferredSize(new Dimension(size + 8, size + 8));
		return button;
	}

	/** A toggle button: its icons (plain, selected) from an icon set, its action and tool tip. */
	public static JToggleButton createToggleButton(Messages texts, List<String> icons, String iconSet, String variant,
			ActionListener action, Messages tooltip, int size) {
		JToggleButton button = createToggleButton(texts, icons, iconSet != null ? iconSet : variant, tooltip, size, true);
		if (action != null) {
			button.addActionListener(action);
		}
		return button;
	}

	public static ActionListener action(Runnable task) {
		return e -> task.run();
	}

	/** The icon names of a button: the plain one first, then the selected one. */
	public static List<String> createItems(String... names) {
		return listOf(names);
	}

	/** An icon button: its icons (plain, then selected) from an icon set, its action and tool tip. */
	public static JButton createButton(Messages texts, List<String> icons, String iconSet, String variant, ActionListener action,
			Messages tooltip, int size) {
		return createButton(texts, icons.isEmpty() ? null : icons.get(0), null, null, icons.size() > 1 ? icons.get(1) : null,
				iconSet, variant, action, tooltip, size);
	}

	/** The icon names of a button: the plain one first, then the selected one. */
	public static List<String> createList(String... names) {
		return listOf(names);
	}

	/** The icon names of a button: the plain one first, then the selected one. */
	public static List<String> buildItems(String... names) {
		return listOf(names);
	}

	/** A toggle button: its icons (plain, selected) from an icon set, its action and tool tip. */
	public static JToggleButton createToggle(Messages texts, List<String> icons, String iconSet, String variant,
			ActionListener action, Messages tooltip, int size) {
		return createToggleButton(texts, icons, iconSet, variant, action, tooltip, size);
	}

	/** The names of both lists, one after the other. */
	public static List<String> merge(List<String> first, List<String> second) {
		List<String> names = new java.util.ArrayList<>(first);
		names.addAll(second);
		return names;
	}

	/** The icon names of a button, in order. */
	public static List<String> getIcons(String[] names) {
		return listOf(names);
	}

	/** The icon names of a toggle: the one shown when off, then the one shown when on. */
	public static List<String> getToggleIcons(String off, String on) {
		return listOf(off, on);
	}

	/** The radio (toggle) form of the icon button: its icons (off, then on) from an icon set, its action and tool tip. */
	public static JRadioButton createRadioButton(Messages texts, List<String> icons, String iconSet, String variant,
			ActionListener action, Messages tooltip, int size) {
		return radioButton(texts, icons.isEmpty() ? null : icons.get(0), null, null, icons.size() > 1 ? icons.get(1) : null,
				null, iconSet != null ? iconSet : variant, action, tooltip, size);
	}

	/** The radio form of {@link #createButton(Messages, String, String, String, String, String, String, ActionListener, Messages, int)}. */
	public static JRadioButton createRadioButton(Messages texts, String icon, String rolloverIcon, String pressedIcon,
			String selectedIcon, String iconSet, String variant, ActionListener action, Messages tooltip, int size) {
		return radioButton(texts, icon, rolloverIcon, pressedIcon, selectedIcon, null, iconSet != null ? iconSet : variant,
				action, tooltip, size);
	}

	/** A radio button of the group, as {@link #createRadioButton(Messages, List, String, String, ActionListener, Messages, int)}. */
	public static JRadioButton createRadioButton(Messages texts, List<String> icons, ButtonGroup group, String iconSet,
			ActionListener action, Messages tooltip, int size) {
		JRadioButton button = createRadioButton(texts, icons, iconSet, null, action, tooltip, size);
		group.add(button);
		return button;
	}

	/** The names of a button's icons: plain, rollover, selected (and more). */
	public static List<String> toList(String[] names) {
		return Arrays.asList(names);
	}

	/** The icons of a mode button: plain, rollover, selected. */
	public static List<String> iconNames(String icon, String rolloverIcon, String selectedIcon) {
		return iconSet(icon, rolloverIcon, selectedIcon);
	}

	/** A mode radio button: its icons (plain, rollover, selected) at the given size, its action command and tool tip. */
	public static JRadioButton createRadioButton(Messages texts, List<String> icons, int size, String command,
			ActionListener action, Messages tooltip, String iconSet) {
		JRadioButton button = radioButton(texts, icons.get(0), icons.get(1), null, icons.get(2), null, iconSet, action, tooltip,
				size);
		button.setActionCommand(command);
		return button;
	}

	/** The icons of an icon radio button: plain, rollover, selected. */
	public static List<String> iconSet(String icon, String rolloverIcon, String selectedIcon) {
		return Arrays.asList(icon, rolloverIcon, selectedIcon);
	}

	/** A radio button with the icons of an {@link #iconSet} from the icon set, its action and tool tip. */
	public static JRadioButton createIconRadioButton(Messages texts, List<String> icons, String iconSet, String variant,
			ActionListener action, Messages tooltip, int size) {
		return radioButton(texts, icons.get(0), icons.get(1), null, icons.get(2), null, iconSet != null ? iconSet : variant,
				action, tooltip, size);
	}
}
