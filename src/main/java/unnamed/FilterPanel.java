/*
 * Builds a Swing filter bar with a placeholder text field, a toggle that shows one checkbox per
 * filter option row, and a clear button. Key releases and checkbox clicks call applyFilter, which
 * joins one Condition per checked option into CompositeFilter groups linked by OR and sends them
 * to every registered ValueListener through onAdded. Escape, the clear button and leaving the
 * field blank lead to reset, which sends onRemoved and restores the placeholder look. The modified
 * flag records whether the active styling and the Escape binding are in place, so they are set up
 * once per filtering session.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class FilterPanel extends JPanel {
	
	/**
	 * May be null; every call on it is guarded.
	 */
	Context2 owner;
	private JButton clearButton;
	JTextField textField;
	String placeholder = Messages.get(strings[0]);
	Color color = null;
	private Color placeholderColor = Color.GRAY;
	private Color activeColor = Color.BLUE;
	/**
	 * True from the first applied filter until the next reset; it guards the one-time styling and
	 * the Escape registration.
	 */
	private boolean modified = false;
	/**
	 * One PropertyMap per option row; addFilterControls later also stores each row's checkbox in
	 * it, which updateFilter reads.
	 */
	private ArrayList<PropertyMap> entries = null;
	private final EventListenerList listenerList = new EventListenerList();
	
	public void addFilterListener(ValueListener l) {
		// A listener is only registered once
		for(var listener : listenerList.getListeners(ValueListener.class)) {
			// Compared by identity, so only the same instance counts as a duplicate.
			if(listener == l) {
				return;
			}
		}
		listenerList.add(ValueListener.class, l);
	}
	public void removeFilterListener(ValueListener l) {listenerList.remove(ValueListener.class, l);}
	public ValueListener[] getFilterListeners() {return listenerList.getListeners(ValueListener.class);}
	private static final Font textFont;
	private static final String filterKey;
	private static final String prefixKey;
	private static final String typeKey;
	private static final String valueKey;
	private static final String nameKey;
	private static final String iconKey;
	/**
	 * Null or empty means every checkbox starts checked; otherwise only options whose operator
	 * appears here are checked.
	 */
	private String[] selectedValues = null;
	ActionListener actionListener;
	{
		// Clears real text through reset, and in every case tells the owner the filter was
		// cancelled, even when nothing was set.
		actionListener = e -> {
			if(!textField.getText().equals(placeholder)) {
				reset();
				textField.setText(placeholder);
			}
			if(owner != null) {
				owner.onFilterCancelled();
			}
		};
	}
	
	private void registerEscape() {
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW lets Escape work while any part of the window has focus, not just
		// the text field; applyFilter binds it and reset removes it.
		registerKeyboardAction(actionListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private void unregisterEscape() {
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	}
	
	public FilterPanel(Context2 owner, @NonNull String[] filters) {
		this(owner, filters, null);
	}

	// the application's panels answer to its context
	public FilterPanel(App2 app, @NonNull String[] filters) {
		// The app argument is not used; the owner is always the shared context instance.
		this(Context2.getInstance(), filters, null);
	}

	// the table shows only what the filter lets through
	public void attach(ValueListener table) {
		addFilterListener(table);
	}
	
	public FilterPanel(Context2 owner, @NonNull String[] filters, String[] selectedValues) {
		this.owner = owner;
		// Entries must be parsed before initLayout, because addFilterControls builds one checkbox
		// per entry and reads selectedValues.
		entries = parseEntries(filters);
		this.selectedValues = selectedValues;
		initLayout();
	}

	// Each row is split into key/value pairs that describe one filter option
	private static ArrayList<PropertyMap> parseEntries(@NonNull String[] entries) {
		var filters = new ArrayList<PropertyMap>();
		for(var row : entries) {
			var columns = row.trim().split("");
			var entry = new PropertyMap();
			for(var column : columns) {
				var kvp = column.trim().split("");
				// Columns that do not split into exactly two parts are skipped.
				if(kvp.length == 2) {
					var key = kvp[0].trim();
					var val = kvp[1].trim();
					if(key.equals(strings[8])) {
						var name = Messages.get(strings[2] + val);
						if(name.startsWith("")) name = val;
						entry.put(filterKey, name);
					} else if(key.equals(strings[5])) {
						entry.put(prefixKey, val);
					} else if(key.equals(strings[17])) {
						entry.put(strings[38], Condition.parseType(val));
					} else if(key.equals(strings[25])) {
						entry.put(strings[9], Condition.parseOperator(val));
					} else {
						// Unrecognised keys are logged and ignored rather than failing the row.
						Log.LOGGER.warn(strings[22], key);
					}
				}
			}
			// Every row yields an entry, even with no recognised column, so there is always one
			// checkbox per row.
			filters.add(entry);
		}
		return filters;
	}
	
	private void initLayout() {
		setLayout(new MigLayout(strings[30], strings[12], strings[28]));
		JPanel panelControls = new JPanel();
		add(panelControls, strings[13]);
		panelControls.setLayout(new MigLayout(strings[39], strings[32], strings[11]));
		
		initTextField(panelControls);
		addFilterControls(panelControls);
		// clearButton is created here, and applyFilter, reset and the clear action all use it, so
		// initLayout must finish before any of them run.
		addClearButton(panelControls);
	}
	
	private void initTextField(JPanel panelControls) {
		textField = new JTextField();
		textField.setFont(textFont);
		textField.setText(placeholder);
		textField.setForeground(placeholderColor);
		panelControls.add(textField, strings[20]);
		textField.setColumns(10);
		textField.addFocusListener(createFocusHandler());
		textField.addKeyListener(new KeyHandler(this));
	}
	
	private FocusAdapter createFocusHandler() {
		return new FocusHandler(this);
	}
	
	private void addClearButton(JPanel panelControls) {
		clearButton = new JButton();
		clearButton.setFocusPainted(false);
		clearButton.setIcon(IconLoader.load(strings[16], strings[27], 12));
		clearButton.setEnabled(false);
		// Unlike the Escape action, this does not tell the owner the filter was cancelled.
		clearButton.addActionListener(e -> { 
				reset();
				textField.setText(placeholder);
				textField.setForeground(placeholderColor);
		});
		panelControls.add(clearButton, strings[10]);
	}

	private void addFilterControls(JPanel panelControls) {
		JPanel panelFilters = new JPanel();
		panelFilters.setBorder(null);
		// Hidden until the toggle button is selected.
		panelFilters.setVisible(false);
		panelFilters.setLayout(new MigLayout("", strings[14], strings[15]));
		
		add(panelFilters, strings[4]);
		JCheckBox[] options = new JCheckBox[entries.size()];
		int i = 0;
		for(var entry : entries) {
			var filter = (String) entry.get((Object) strings[36]);
			var operator = (String) entry.get((Object) strings[24]);
			options[i] = new JCheckBox(filter);
			// Storing the checkbox in its entry lets updateFilter test isSelected later.
			entry.put(strings[37], options[i]);
			// Toggling an option re-applies the filter with the current text.
			options[i].addActionListener(e -> applyFilter());
			options[i].setSelected(matchesSelection(operator));
			// i is incremented after use, so the constraints get 0, 1, 2 and so on.
			panelFilters.add(options[i], strings[21] + (i++) + strings[19]);
		}
		
		final var btnOptions = new JToggleButton();
		btnOptions.setFocusPainted(false);
		btnOptions.setIcon(IconLoader.load(strings[31], strings[40], 12));
		btnOptions.setRolloverIcon(IconLoader.load(strings[16], strings[33], 12));
		btnOptions.setSelectedIcon(IconLoader.load(strings[16], strings[1], 12));
		btnOptions.addActionListener(e -> panelFilters.setVisible(btnOptions.isSelected()));
		panelControls.add(btnOptions, strings[35]);
	}
	
	private boolean matchesSelection(String operator) {
		if(CollectionUtil.isEmpty(selectedValues)) {
			return true;
		}
		// Uses equals on the list, so selectedValues {"a", "b"} checks an option whose operator is
		// "b" but not one with "c".
		if(Arrays.asList(selectedValues).indexOf(operator) != -1) {
			return true;
		}
		return false;
	}
	
	private boolean hasInput() {
		// True only for non-blank text that differs from the placeholder.
		return !textField.getText().isBlank() && !textField.getText().equals(placeholder);
	}
	
	final void applyFilter() {
		// Placeholder text is never treated as a query, and blank text resets instead of sending
		// an empty filter.
		if(!textField.getText().equals(placeholder)) {
			if(textField.getText().isBlank()) {
				reset();
				return;
			}
			// Listeners get onAdded on every call, so each keystroke republishes the filter.
			updateFilter(textField.getText().trim());
			// The styling, Escape binding and clear button change only on the first application
			// after a reset.
			if(!modified) {
				textField.setForeground(activeColor);
				textField.setFont(new Font(strings[34], Font.BOLD, 11));
				modified = true;
				registerEscape();
				clearButton.setEnabled(true);
			}
			if(owner != null) {
				owner.onFilterApplied(null);
			}
		}
	}
	
	public void reset() {
		// Listeners are told first, before the field and cursor are restored.
		notifyFilterCleared();
		modified = false;
		textField.setText(placeholder);
		unregisterEscape();
		clearButton.setEnabled(false);
		textField.setForeground(placeholderColor);
		textField.setFont(textFont);
		final var cursor = new Cursor(Cursor.DEFAULT_CURSOR);
		if(owner != null && owner.getComponent() != null) {
			owner.getComponent().setCursor(cursor);
		} 
		setCursor(cursor);
		
		// Without a Settings instance, the shared current value is cleared as well.
		if(Settings.getInstance() == null) {
			setCurrentValue("");
		}
	}
	
	private void updateFilter(String input) {
		// Stays null when no option is checked, and listeners then receive a null filter in the
		// event data.
		CompositeFilter topGroup = null;
		if(!CollectionUtil.isEmpty(input)) {
			CompositeFilter prevGroup = null;
			for(var entry : entries) {
				var prefix = (String) entry.get((Object) prefixKey);
				var type = (ComparisonOperator) entry.get((Object) typeKey);
				var value = (ValueType) entry.get((Object) valueKey);
				var option = (JCheckBox) entry.get((Object) nameKey);
				
				if(option != null && option.isSelected()) {
					var cond = new Condition(prefix, type, input, value);
					// Each new group becomes a child of the previous one, so with A, B and C
					// checked the result is A OR (B OR C) as a chain, not a flat list.
					var group = new CompositeFilter(cond);
					if(topGroup == null) {
						topGroup = group;
						prevGroup = topGroup;
					} else {
						prevGroup.addChild(group, LogicOperator.L_OR);
						prevGroup = group;
					}
				}
			}
		}
		var data = new PropertyMap();
		data.put(strings[18], topGroup);
		ValueEvent evt = new ValueEvent(data);
		for(var filter : getFilterListeners()) {
			filter.onAdded(evt);			
		}
	}
	
	private void notifyFilterCleared() {
		// onRemoved always receives an event with null data.
		var evt = new ValueEvent(null);
		for(var filter : getFilterListeners()) {
			filter.onRemoved(evt);
		}
	}
	
	public void enableInput() {
		textField.setEditable(true);
		textField.setEnabled(true);
		// The clear button is re-enabled only when the field holds real input.
		if(hasInput()) {
			clearButton.setEnabled(true);
		}
	}

	public void disableInput() {
		textField.setEditable(false);
		textField.setEnabled(false);
		clearButton.setEnabled(false);
	}

	/**
	 * Static, so one value is shared by every FilterPanel.
	 */
	private static String currentValue;

	public static void setCurrentValue(String v){
		FilterPanel.currentValue = v;
	}

	public static String getCurrentValue(){
		return FilterPanel.currentValue;
	}

	// the placeholder gives way when the field is entered and comes back when it is left empty
	static class FocusHandler extends FocusAdapter {
		private final FilterPanel panel;

		FocusHandler(FilterPanel panel) {
			this.panel = panel;
		}

		@Override
		public void focusGained(FocusEvent e) {
			// Only placeholder text is cleared, so a real query survives refocusing.
			if(panel.textField.getText().equals(panel.placeholder)) {
				panel.textField.setText("");
				panel.textField.setForeground(panel.color);
			}
		}

		@Override
		public void focusLost(FocusEvent e) {
			// Leaving a blank field runs a full reset, which notifies listeners.
			if(panel.textField.getText().isBlank()) {
				panel.reset();
			}
		}
	}

	// the filter follows the text as it is typed; Enter applies it also to an emptied field
	static class KeyHandler extends KeyAdapter {
		private final FilterPanel panel;

		KeyHandler(FilterPanel panel) {
			this.panel = panel;
		}

		@Override
		public void keyReleased(KeyEvent e) {
			// Blank text is ignored except on Enter, where applyFilter then resets.
			if(!panel.textField.getText().isBlank() || e.getKeyCode() == KeyEvent.VK_ENTER) {
				panel.applyFilter();
			}
		}
	}

private static final String[] strings;

// Decodes the string table from two length-prefixed blocks
static{
	// Slots are read by fixed index throughout the class.
	String[] decoded = new String[41];
	int i = 0;
	String data = "";
	int length = data.length();
	int segmentLength = 22;
	int pos = -1;
	int key = 57;
	boolean lastBlock = false;
	// Runs during class initialisation, before the key constants below are assigned.
	setCurrentValue("");
	while(pos + 1 < length){
		pos++;
		// pos is advanced at the top of each pass, which steps over the length character read at
		// the end of the previous pass.
		char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
		for(int c = 0; c < chars.length; c++){
			// Each character is XORed with the block key and with a value that cycles every seven
			// positions.
			chars[c] ^= key ^ switch(c % 7){
				case 0 -> '%';
				case 1 -> 'K';
				case 2 -> '\033';
				case 3 -> 'h';
				case 4 -> 'J';
				case 5 -> ')';
				default -> 31;
			};
		}
		decoded[i++] = new String(chars).intern();
		if((pos += segmentLength) < length){
			// The character after a segment gives the length of the next one.
			segmentLength = data.charAt(pos);
			continue;
		}
		if(lastBlock){
			break;
		}
		// Switches to the second block with its own starting length and key; lastBlock ends the
		// loop once that block is used up.
		data = "";
		length = data.length();
		segmentLength = 5;
		pos = -1;
		key = 4;
		lastBlock = true;
	}
	strings = decoded;
	// These are assigned only after the table is built, and static initialisation completes before
	// any instance field such as placeholder reads strings.
	filterKey = strings[26];
	prefixKey = strings[23];
	nameKey = strings[7];
	typeKey = strings[29];
	iconKey = strings[16];
	valueKey = strings[3];
	textFont = new Font(strings[6], Font.PLAIN, 11);
}}
