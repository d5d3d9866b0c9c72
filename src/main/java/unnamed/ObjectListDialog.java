/*
 * A dialog that lists the items returned by Registry2.getItems(true) and shows a detail panel for
 * the selected one. A right-click menu opens, selects or removes an item. refreshList rebuilds the
 * model while keeping the user's selection, or else selects the last selected entry from the
 * registry state. openItem and the menu actions write the chosen item back through
 * Registry2.getState().setSelected. showModal registers the dialog with AppContext's registry only
 * while it is visible.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class ObjectListDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;

	
	JList<Item> itemList;

	
	private JComponent detailPanel;

	private CheckFactory selectedDetail;
	
	
	public ObjectListDialog(final Frame parent, String typeName, boolean modal) {
		
		super(parent, typeName, modal);

	    this.getContentPane().setLayout(new MigLayout("", strings[8], strings[3]));

		
		this.itemList = new JList<>();

		JScrollPane scroll = new JScrollPane(itemList);

		this.getContentPane().add(scroll, strings[0]);

	    this.itemList.setCellRenderer(new ItemCellRenderer());

	    
	    // Selection changes are routed through SelectionHandler, which holds this dialog.
	    this.itemList.addListSelectionListener(new SelectionHandler(this));

		this.itemList.addMouseListener(new ListMouseHandler(this));

		
	    this.setPreferredSize(new Dimension(600, 600));

	    
	    this.refreshList();

	    
		this.setLocationRelativeTo(parent);
	}

	
	/**
	 * selectedValue is captured when the menu opens, so each action works on that item even if the
	 * selection changes later. Edit opens it, the second entry only records it as selected, and
	 * EditableItems get a third entry that removes them from AppContext's registry. Always returns
	 * true.
	 */
	protected final boolean showContextMenu(MouseEvent evt) {

		final Item selectedValue = this.itemList.getSelectedValue();

		Messages nameText = new Messages(strings[2]);

		MenuAction editAction = new MenuAction(nameText, false, strings[9], () -> {
			
			openItem(selectedValue);
		});
		
		Messages deleteText = new Messages(strings[6]);
		
		MenuAction deleteAction = new MenuAction(deleteText, true, strings[4], () -> {

			updateItem(selectedValue);
		});
		
		List<MenuAction> items = new ArrayList<>();
		
		items.add(editAction);

		items.add(deleteAction);

		if (selectedValue instanceof EditableItem) {

			final EditableItem item = (EditableItem) selectedValue;
			
			Messages nameExport = new Messages(strings[5]);
			
			MenuAction exportAction = new MenuAction(nameExport, false, strings[1], () -> {

					AppContext.getRegistry().remove(item);
				});
			
			items.add(exportAction);
		}
		
		PopupMenu popup = new PopupMenu(this.itemList, MenuBuilder.build(items), evt.getPoint(), false);
		
		popup.show();
		
		return true;

	}

	
	/**
	 * An editable item is saved to its file first. When the style name is null it is selected and
	 * the method returns; otherwise an item that is also exportable is exported as well.
	 */
	protected void openItem(Item item) {
		
		String styleName = ControlPanel.getStyleName();

		Document3 doc = Registry2.getCurrentProject().getDocument();

		if (item instanceof EditableItem) {
			
			EditableItem editable = (EditableItem) item;
			
			ItemCollection.saveItem(editable, doc, editable.getFile());
			
			if (styleName == null)
			{
				applySelection();
				
				return;
			}
		}
		
		if (item instanceof ExportableItem) {
			
			ExportableItem exportable = (ExportableItem) item;
			
			EditableItem.exportItem(exportable, doc);
		}
		
		applySelection();
	}

	
	/**
	 * setVisible blocks while the dialog is modal, so the registry entry lasts exactly as long as
	 * the dialog is shown.
	 */
	public void showModal() {
		
		AppContext.getRegistry().add(this);
		
		this.setVisible(true);
		
		AppContext.getRegistry().remove(this);
	}

	
	/**
	 * The previous selection is read before setModel replaces the model, because the new model
	 * clears it.
	 */
	void refreshList() {

		String styleName = ControlPanel.getStyleName();

		Item selected = null;

		if (!this.itemList.isSelectionEmpty())
		{
			selected = this.itemList.getSelectedValue();
		}
		
		ExportableItem type = Registry2.getState()
				.getLastSelected();

		Item[] list = Registry2.getItems(true);

		DefaultListModel<Item> model = new DefaultListModel<>();

		for (int index = 0; index < list.length; index++)
		{
			model.addElement(list[index]);
		}

		itemList.setModel(model);

		if (selected == null) {

			// With a null style name the first match to the last selected type wins; otherwise
			// scanning continues, so the last match stays selected.
			for (int i = 0;
					i < this.itemList.getModel().getSize();
					i++) {

				Object element = this.itemList.getModel().getElementAt(i);

				if (type.equals(element)) {

					this.itemList.setSelectedIndex(i);

					if (styleName == null)
					{
						break;
					}
				}
			}
		}
		else {

			this.itemList.setSelectedValue(selected, false);
		}
	}
	
	private void showDetail() {
		
		CheckFactory value = this.itemList.getSelectedValue();

		// The comparison is by reference, so reselecting the same item does not rebuild its panel.
		if (this.selectedDetail == value || value == null)
		{
			return;
		}

		Container contentPane = this.getContentPane();

		if (detailPanel != null)
		{
			contentPane.remove(this.detailPanel);
		}

		this.selectedDetail = value;

		this.detailPanel = DetailPanelFactory.create(this.selectedDetail);

		contentPane.add(this.detailPanel, strings[7]);

		// The dialog is packed after the panel swap, so its size follows the new panel; validate
		// and repaint then lay out and redraw the content.
		this.pack();

		contentPane.validate();

		contentPane.repaint();

	}
	
	final void applySelection() {

		updateItem(this.itemList.getSelectedValue());
	}
	
	private void updateItem(Item item) {
		
		Registry2.getState().setSelected(item);

		// Reinstalls the list's UI delegate, so every cell is rendered again with the updated
		// selection state.
		this.itemList.updateUI();
	}
	
	final void refreshDetail() {

		showDetail();
	}

	
	@Override
	public boolean onKeyPressed(KeyEvent evt) {
		// Returning false leaves every key event unconsumed.
		return false;
	}

    public void reload() {
		
    	// The list is refreshed first, so the detail panel is built for the selection the list
    	// restores.
    	this.refreshList();

		this.refreshDetail();
	}

	private static final String[] strings = new String[10];

	// string initializer
	static
	{
		// Fills strings in order, as the other dialog does: each chunk of C chars is XOR-ed with K
		// ^ mask[x % 7] and interned, and the char that follows a chunk sets the next chunk's
		// length.
		int[] mask = {1, 114, 120, 30, 46, 53, 2};

		int i = 0;
		int j = -1;

		String temp = "";

		int length = temp.length();

		int C = 13;

		outer:
		while (j + 1 < length)
		{
			int K = 92;
			j++;
			String data = temp.substring(j, j + C);
			int key = -1;

			while (true)
			{
				char[] array = data.toCharArray();
				// the first char is decoded before the length is checked
				int x = 0;
				do
				{
					array[x] ^= K ^ mask[x % 7];
					x++;
				}
				while (x < array.length);
				String datum = new String(array).intern();
				switch (key)
				{
					case 0:
						strings[i++] = datum;
						j += C;
						if (j < length)
						{
							C = temp.charAt(j);
							break;
						}
						break outer;
					default:
						strings[i++] = datum;
						j += C;
						if (j < length)
						{
							C = temp.charAt(j);
							continue outer;
						}
						temp = "";

						length = temp.length();

						C = 30;

						j = -1;
						break;
				}
				K = 70;
				j++;
				data = temp.substring(j, j + C);
				key = 0;
			}
		}
	}
}
