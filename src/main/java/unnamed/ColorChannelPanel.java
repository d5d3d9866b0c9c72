/*
 * Builds a Swing strip of three axis toggle buttons, each beside a read-only value field, plus an
 * action button that opens a list dialog and an item combo box. The red, green and blue toggles
 * map to the X, Y and Z constraints of the ArrowOverlay singleton. The static initializer fills
 * labels by running two length-prefixed blocks through decode, and the constructor then reads
 * labels for layout constraints, button entries, icon names and field text. Clicks go through
 * onToggleChanged, which writes to the overlay, while refreshToggles reads the overlay back; both
 * disable a toggle whenever the other two are selected and restyle the matching field. The combo
 * is rebuilt from Registry2 by reloadItems and refresh, and onModelEvent adds or drops single
 * items as their hidden flag changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ColorChannelPanel extends JPanel implements ModelObserver
{
	private static final long serialVersionUID = 1L;

	private static final Color    redColor    = Color.RED;
	private static final Color    greenColor  = Color.GREEN;
	private static final Color    blueColor   = Color.BLUE;
	private static final Color    grayColor   = Color.GRAY;
	/**
	 * The one-pixel gray frame shared by every field that is not active; styleField and
	 * applyFieldStyle both fall back to it.
	 */
	private static final Border   matteBorder;
	private static final Border   emptyBorder;
	private static final Font     plainFont;
	private static final Font     boldFont;

	/**
	 * Taken from AppRegistry when the panel is constructed and replaceable through setState;
	 * nothing else in this class reads it.
	 */
	private UnitSystem       state;

	/**
	 * Both event handlers return early while this is null, so the toggles do nothing until a
	 * context is set.
	 */
	private App2            context;

	private JToggleButton redToggle;
	private JToggleButton greenToggle;
	private JToggleButton blueToggle;

	JComboBox<Item>  itemCombo;
	private JButton       actionButton;

	private JPanel buttonPanel;

	private JTextField redField;
	private JTextField greenField;
	private JTextField blueField;
	private JTextField textField;

	private JPanel togglePanel;
	/**
	 * Non-null only while the modal dialog opened by openDialog is showing, so refresh knows
	 * whether there is a dialog to reload.
	 */
	private ObjectListDialog    dialog;
	/**
	 * Static and shared by all instances; selectActiveItem only runs its search loop, and
	 * onModelEvent only stops after removing a hidden item, while this is null.
	 */
	private static String[] sharedStrings;
	private static final String[] labels;
	static
	{
		// Thirty-six slots filled in order across both blocks; i keeps counting from the first
		// block into the second.
		String[] strings = new String[36];
		int i = 0;
		ColorChannelPanel.setSharedStrings(null);

		// First block: entries are length-prefixed, the first entry's length is fixed
		String data = "";
		int length = data.length();
		int delimiterLen = 15;
		int cursor = -1;
		// Each entry is a token followed by one char whose code gives the next token's length.
		// Trace: cursor goes from -1 to 0, the token is [0,15) and cursor becomes 15. The char at
		// 15 sets the new length, and the next pass starts reading at 16.
		while (cursor + 1 < length) {
			cursor++;
			String token = data.substring(cursor, cursor + delimiterLen);
			strings[i++] = decode(token, 17);
			cursor += delimiterLen;
			// Stops when a token ends exactly at the end of the data, so no length char is read
			// past it.
			if (cursor >= length) {
				break;
			}
			delimiterLen = data.charAt(cursor);
		}

		// Second block: same layout, other key
		data = "";
		// The same parsing as the first block, with first length 13 and key 104, and the entries
		// appended after the first block's.
		length = data.length();
		delimiterLen = 13;
		cursor = -1;
		while (cursor + 1 < length) {
			cursor++;
			String token = data.substring(cursor, cursor + delimiterLen);
			strings[i++] = decode(token, 104);
			cursor += delimiterLen;
			if (cursor >= length) {
				break;
			}
			delimiterLen = data.charAt(cursor);
		}
		labels = strings;

		matteBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, grayColor);
		emptyBorder = new EmptyBorder(0, 0, 0, 0);
		// Both fonts are named by decoded labels, so the static block must decode before building
		// them.
		plainFont = new Font(labels[16], Font.PLAIN, 11);
		boldFont = new Font(labels[25], Font.BOLD, 11);
	}

	/**
	 * XORs each char with key ^ k, where k cycles through seven constants by position; position 9,
	 * for example, uses 9 % 7 = 2 and so the constant 102. The do-while touches chars[0] before
	 * checking the length, so an empty token throws. The result is interned, so equal labels share
	 * one instance.
	 */
	private static String decode(String token, int key) {
		char[] chars = token.toCharArray();
		int j = 0;
		do {
			final int k;
			switch (j % 7)
			{
				case 0:
					k = 109;
					break;
				case 1:
					k =    111;
					break;
				case 2:
					k =   102;
					break;
				case 3:
					k =    99;
					break;
				case 4:
					k =    53;
					break;
				case 5:
					k =    120;
					break;
				default:
					k =    39;
			}
			// XOR with the same mask is its own inverse, so running a result back through decode
			// with the same key restores the input.
			chars[j] = (char) (chars[j] ^ (key ^ k));
			j++;
		} while (j < chars.length);
		return (new String(chars)).intern();
	}

	public UnitSystem getState() {
		return this.state;
	}

	public void setState(UnitSystem state) {
		this.state = state;
	}

	public JToggleButton getRedToggle() {
		return this.redToggle;
	}

	public JToggleButton getGreenToggle() {
		return this.greenToggle;
	}

	public JToggleButton getBlueToggle() {
		return this.blueToggle;
	}

	public void setContext(App2 context) {
		this.context = context;
	}

	public JTextField getRedField() {
		return this.redField;
	}

	public JTextField getGreenField() {
		return this.greenField;
	}

	public JTextField getBlueField() {
		return this.blueField;
	}

	public JTextField getTextField() {
		return this.textField;
	}

	// --- Programmatic control ---
	public void toggleRed() {
		if (redToggle.isEnabled()) {
			redToggle.setSelected(!redToggle.isSelected());
		}
	}

	public void toggleGreen() {
		if (greenToggle.isEnabled()) {
			greenToggle.setSelected(!greenToggle.isSelected());
		}
	}

	public void toggleBlue() {
		if (blueToggle.isEnabled()) {
			blueToggle.setSelected(!blueToggle.isSelected());
		}
	}

	// --- Toggle text ---
	public void setRedText(String text) {
		redToggle.setText(text);
	}

	public void setGreenText(String text) {
		greenToggle.setText(text);
	}

	public void setBlueText(String text) {
		blueToggle.setText(text);
	}

	/**
	 * Any exception during construction is logged and swallowed. Components after the failing step
	 * stay null, and the panel is then never registered as an observer.
	 */
	public ColorChannelPanel(App2 context) {
		this.context = null;
		this.state = AppRegistry.getUnitSystem(); 
		this.context = context;
		try {
			// ================================
			// Panel & toggle constants
			// ================================
			String panelLC = ColorChannelPanel.labels[8];                    // Layout constraints
			String colLC = ColorChannelPanel.labels[29];                     // Column constraints
			String rowLC = ColorChannelPanel.labels[14];                     // Row constraints
			String toggleLC = ColorChannelPanel.labels[18];                  // Toggle layout constraints
			String toggleColLC = ColorChannelPanel.labels[23];               // Toggle column constraints
			String toggleRowLC = ColorChannelPanel.labels[26];               // Toggle row constraints
			String toggleOption = ColorChannelPanel.labels[22];
			String redFirst = ColorChannelPanel.labels[34];
			String redSecond = ColorChannelPanel.labels[10];
			String greenFirst = ColorChannelPanel.labels[0];
			String greenSecond = ColorChannelPanel.labels[13];
			String blueFirst = ColorChannelPanel.labels[5];
			String blueSecond = ColorChannelPanel.labels[4];
			// Dimension
			Dimension activDim = new Dimension(465, 48);

			setLayout(new MigLayout(panelLC, colLC, rowLC)); 
			setPreferredSize(activDim); 

			// Toggle panel
			togglePanel = new JPanel();
			togglePanel.setLayout(new MigLayout(toggleLC, toggleColLC, toggleRowLC));

			// Red toggle button
			String slotC = toggleOption;

			// Each toggle gets its own two-entry list of labels, while all three share the slot
			// constraint from labels[22].
			List<String> redEntries = ButtonFactory.listOf(redFirst, redSecond);
			redToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, redEntries, slotC, new Messages (ColorChannelPanel.labels[15],""), 20, true);
			// Passes the toggle itself so onToggleChanged can tell which axis was clicked by
			// reference comparison.
			redToggle.addActionListener(event -> onToggleChanged(redToggle));
			togglePanel.add(redToggle, ColorChannelPanel.labels[11]);

			// ================================
			// Green toggle button
			// ================================
			List<String> greenEntries = ButtonFactory.listOf(greenFirst, greenSecond);
			greenToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, greenEntries, slotC, new Messages( ColorChannelPanel.labels[24],""), 20, true);
			greenToggle.addActionListener(event -> onToggleChanged(greenToggle));
			togglePanel.add(greenToggle, ColorChannelPanel.labels[6]);

			// ================================
			// Blue toggle button
			// ================================
			List<String> blueEntries =  ButtonFactory.listOf(blueFirst, blueSecond);
			blueToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, blueEntries, slotC, new Messages( ColorChannelPanel.labels[24],""), 20, true);
			blueToggle.addActionListener(event -> onToggleChanged(blueToggle));
			togglePanel.add(blueToggle, ColorChannelPanel.labels[9]);

			// ================================
			// Button panel & layout manager
			// ================================
			String actionIconName = ColorChannelPanel.labels[1];
			String actionrowLC = ColorChannelPanel.labels[35];                     // Row constraints

			buttonPanel = new JPanel();
			add(buttonPanel, ColorChannelPanel.labels[20]);
			MigLayout layout = new MigLayout("", ColorChannelPanel.labels[28], actionrowLC);
			buttonPanel.setLayout(layout);

			// ================================
			// Action button
			// ================================
			String actionIcon = actionIconName;
			int iconSize = 20;

			this.actionButton = new JButton();
			// The listener opens the modal list dialog; the three icons below give the button
			// normal, selected and rollover looks, all 20 pixels.
			actionButton.addActionListener(event -> openDialog());
			actionButton.setIcon(IconLoader.load(actionIcon, ColorChannelPanel.labels[31], iconSize));
			actionButton.setSelectedIcon(IconLoader.load(actionIcon, ColorChannelPanel.labels[33], iconSize));
			actionButton.setRolloverIcon(IconLoader.load(actionIcon, ColorChannelPanel.labels[17], iconSize));
			buttonPanel.add(actionButton, ColorChannelPanel.labels[21]);

			// ================================
			// Item selector
			// ================================		
			this.itemCombo = new JComboBox<Item>();
			itemCombo.setEditable(false);
			buttonPanel.add(this.itemCombo, ColorChannelPanel.labels[19]);
			// The renderer is set once here; reloadItems and refresh replace only the model, so it
			// stays in place.
			itemCombo.setRenderer(new FormatRenderer());
			// Axis color text fields
			// ================================
			String fieldText = ColorChannelPanel.labels[12];
			this.redField = new JTextField(fieldText);styleField(redField);
			togglePanel.add(redField, ColorChannelPanel.labels[30]);
			this.greenField = new JTextField(fieldText);
			styleField(greenField);
			togglePanel.add(greenField, ColorChannelPanel.labels[2]);
			this.blueField = new JTextField(fieldText);	
			styleField(blueField);
			togglePanel.add(blueField, ColorChannelPanel.labels[32]);
			// Created and styled even when not in extended mode, so getTextField returns a field
			// whether or not it is on screen.
			this.textField = new JTextField();
			styleField(textField);
			if (Environment.isExtendedMode()) {
				togglePanel.add(textField, ColorChannelPanel.labels[3]);
			}
			// All four fields are display-only; the panel writes their text style but the user
			// cannot type in them.
			redField.setEditable(false);
			greenField.setEditable(false);
			blueField.setEditable(false);
			textField.setEditable(false);
			// ================================
			// Final assembly
			// ================================
			add(togglePanel, ColorChannelPanel.labels[27]);
			// Registered last, so onModelEvent is only reached after itemCombo and the other
			// components exist.
			Context2.getInstance().addObserver(this);
		}
		catch (Exception ex) {
			Log.LOGGER.error(ex);
		}

	}

	private void openDialog()
	{
		ParentWindow ps = this.context.getView().getWindow();
		String mess = ColorChannelPanel.labels[7];

		// Storing the dialog lets refresh reload it while it is open; the field is cleared once
		// showModal returns.
		this.dialog = new ObjectListDialog(ps, Messages.format(mess, new Object[0]), true);
		this.dialog.showModal();
		this.dialog = null;

	}	
	// ================================
	// Styling for text fields
	// ================================
	private void styleField(JTextField field) {
		field.setFont(plainFont);
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		// Sets right alignment and a margin, then wraps the shared gray frame in an empty border;
		// applyFieldStyle later swaps only that border and font.
		field.setMargin(new Insets(20, 0, 0, 30));
		field.setBorder(new CompoundBorder(emptyBorder, matteBorder));
	}

	// ================================
	// React to overlay state changes
	// ================================
	public void refreshToggles() {
		// Without a context the panel ignores overlay updates entirely.
		if(this.context == null) {
			return;	
		}
		ArrowOverlay overlay = ArrowOverlay.getInstance();

		// Disable toggles if snapping active
		if (overlay.isSnapping()) {
			redToggle.setSelected(false);
			greenToggle.setSelected(false);
			blueToggle.setSelected(false);
			redToggle.setEnabled(false);
			greenToggle.setEnabled(false);
			blueToggle.setEnabled(false);
			return;
		}

		// Sync toggles & fonts with overlay state
		redToggle.setSelected(overlay.isConstrainedX());
		greenToggle.setSelected(overlay.isConstrainedY());
		blueToggle.setSelected(overlay.isConstrainedZ());
		applyFieldStyle(redField, redToggle.isSelected(), redColor);
		applyFieldStyle(greenField, greenToggle.isSelected(), greenColor);
		applyFieldStyle(blueField, blueToggle.isSelected(), blueColor);
		// A toggle is enabled unless both others are selected. For example, with X and Y
		// constrained, blue becomes disabled while red and green stay enabled; with all three
		// constrained, all three are disabled.
		redToggle.setEnabled(!greenToggle.isSelected() || !blueToggle.isSelected());
		greenToggle.setEnabled(!redToggle.isSelected() || !blueToggle.isSelected());
		blueToggle.setEnabled(!redToggle.isSelected() || !greenToggle.isSelected());
	}

	// ================================
	// Toggle logic for all axes
	// ================================
	private void onToggleChanged(JToggleButton toggle) {
		// Guards the click path the same way refreshToggles does.
		if(this.context == null) {
			return;	
		}
		ArrowOverlay overlay = ArrowOverlay.getInstance();
		// Unlike refreshToggles, this path also clears all three overlay constraints, so a click
		// made while snapping resets them.
		if (overlay.isSnapping()) {
			redToggle.setSelected(false);
			greenToggle.setSelected(false);
			blueToggle.setSelected(false);
			redToggle.setEnabled(false);
			greenToggle.setEnabled(false);
			blueToggle.setEnabled(false);
			overlay.setConstrainedX(false);
			overlay.setConstrainedZ(false);
			overlay.setConstrainedY(false);
			return;		
		}
		// Red axis
		if (toggle == redToggle) {
			blueToggle.setEnabled(!redToggle.isSelected() || !greenToggle.isSelected());
			greenToggle.setEnabled(!redToggle.isSelected() || !blueToggle.isSelected());
			// Red writes the X constraint, green writes Y and blue writes Z, mirroring how
			// refreshToggles reads them.
			overlay.setConstrainedX(redToggle.isSelected());
			applyFieldStyle(redField, redToggle.isSelected(), redColor);
		}
		// Green axis
		if (toggle == greenToggle) {
			blueToggle.setEnabled(!greenToggle.isSelected() || !redToggle.isSelected());
			redToggle.setEnabled(!greenToggle.isSelected() || !blueToggle.isSelected());
			overlay.setConstrainedY(greenToggle.isSelected());
			applyFieldStyle(greenField, greenToggle.isSelected(), greenColor);
		}
		// Blue axis
		if (toggle == blueToggle) {
			redToggle.setEnabled(!blueToggle.isSelected() || !greenToggle.isSelected());
			greenToggle.setEnabled(!blueToggle.isSelected() || !redToggle.isSelected());
			overlay.setConstrainedZ(blueToggle.isSelected());
			applyFieldStyle(blueField, blueToggle.isSelected(), blueColor);
		}
	}

	// ================================
	// Apply style to active/inactive fields
	// ================================
	private void applyFieldStyle(JTextField field, boolean active, Color color) {
		// An active axis gets a bold font and a two-pixel frame in its own color; inactive returns
		// to the plain font and the shared gray frame set by styleField.
		if (active) {
			field.setFont(boldFont);
			field.setBorder(new CompoundBorder(emptyBorder, BorderFactory.createMatteBorder(2, 2, 2, 2, color)));
		}
		else {
			field.setFont(plainFont);
			field.setBorder(new CompoundBorder(emptyBorder, matteBorder));
		}
	}
	/**
	 * The combo starts at index 0, and on each matching pass index moves to the item equal to its
	 * container's current item, so the last match wins. Items without a container are skipped.
	 */
	public void reloadItems(Context2 adapter1) {
		itemCombo.addActionListener( new ItemComboListener( this));
		Item[] arrItems = getVisibleItems();
		itemCombo.setModel(new DefaultComboBoxModel<>(arrItems)); 
		int index = 0;
		Item ite;

		for (int run = 0; run < itemCombo.getItemCount(); run++) {

			ite = itemCombo.getItemAt(run); 
			Item ite2 = null;
			if (null !=  ite.getContainer()) {
				ite2 = ite.getContainer().getCurrentItem();			
			}
			if ((ite2 != null)){
				if(ite.equals(ite2)) {
					index = run;
				}
			}
		}
		itemCombo.setSelectedIndex(index);
	}

	public void refresh() {
		Item[] arrItems = getVisibleItems();
		itemCombo.setModel(new DefaultComboBoxModel<>(arrItems)); 
		// A dialog is only present while openDialog's modal call is running.
		if(dialog != null)    {
			dialog.reload();
		}
		// Runs after the new model is installed, since selectActiveItem searches the combo's
		// current items.
		selectActiveItem();
	}

	private Item[] getVisibleItems() {
		Item[] arrItems =  Registry2.getItems(true);
		// An empty input is returned unchanged rather than being streamed.
		if(CollectionUtil.isEmpty(arrItems)){
			return arrItems;
		}

		return Arrays.stream(arrItems).filter( it -> {

			// Only EditableItem instances can be filtered out, and only when hidden; every other
			// item is kept.
			if(it instanceof EditableItem) {
				EditableItem artic  = (EditableItem) it; 
				return !(artic.isHidden());}
			return true;
		}).toArray(Item[]::new);
	}	
	public void selectActiveItem()
	{
		Item temp = Registry2.getInstance().getActiveItem();
		int oldIndex = itemCombo.getSelectedIndex();
		String[] keys = ColorChannelPanel.getSharedStrings();
		int index = 0;
		// flag is 0 only when shared strings are null, and the loop condition is false whenever
		// flag is 1, so the search runs only in that case.
		int flag = 1;
		if(keys == null) {
			flag = 0;	
		}
		while (flag == 0 ? index < itemCombo.getItemCount() : false)
		{
			Item itemS = itemCombo.getItemAt(index);
			// Stops at the first item the active item reports as the same; if it is already
			// selected, no new selection, and so no selection event, is made.
			if(temp.isSameAs(itemS)) {
				if(oldIndex ==index) {
					break;
				}
				itemCombo.setSelectedIndex(index);
				if(keys == null) {
					break;	
				}	

			}

			index++;	
			if(keys == null) {
				flag = 0;	
			}

		} 
	}
	@Override
	public void onModelEvent(ModelEvent event)
	{
		String[] keys = ColorChannelPanel.getSharedStrings();
		Entity entity = event.getSource();
		if (entity instanceof EditableItem) {
			EditableItem temp = (EditableItem) entity;
			// Only group changes on editable items are handled here; any other event type or
			// source is ignored.
			if (event.getType() == ChangeType.ITEM_GROUP_MODIFIED) {
				DefaultComboBoxModel<Item> model = (DefaultComboBoxModel<Item>)itemCombo.getModel();
				if (model == null) {
					return;	
				}
				// A hidden item is removed from the model; with shared strings null the method
				// returns right away, otherwise it goes on to the presence check below.
				if(temp.isHidden()) {
					model.removeElement(temp);	
					if(keys == null) {
						return;	
					}	
				}
				int index = model.getIndexOf(temp);
				// An item missing from the model is appended at the end, so it is not placed in
				// the order produced by getVisibleItems.
				if (index < 0) {
					model.addElement(temp);
				}

			}			
		}

	}
	public static void setSharedStrings(String[] strings) {
		ColorChannelPanel.sharedStrings = strings;
	}

	public static String[] getSharedStrings() {
		return sharedStrings;
	}


}
