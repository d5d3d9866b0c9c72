/*
 * Shows an application-modal dialog that lists the model's key/value pairs in an ItemTable and
 * preselects the row holding the model's current selection. OK writes the selected row back to the
 * model, saves the registry and marks the dialog confirmed; Cancel, Escape and closing the window
 * dispose it with confirmed left false. Callers read isConfirmed once the modal setVisible(true)
 * returns. While open, the dialog is registered on the App2 bus and refreshes its table on each
 * DataEvent; dispose removes it again. Labels and layout constraints come from a decoded string
 * table, with labels passed through Messages2.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javafx.util.Pair;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

public class SelectionDialog extends JDialog
		implements ChangeObserver, KeyHandler
{

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JPanel tablePanel;
	private JLabel headerLabel;
	private JLabel messageLabel;
	private Model model;
	private ItemTable table;

	/**
	 * Bound to Escape on the root pane below, so the key does the same as the Cancel button.
	 */
	ActionListener cancelKeyListener = event -> cancel();

	private JButton okButton;
	private JButton cancelButton;
	private JPanel buttonPanel;
	/**
	 * Stays false unless confirm runs; cancel sets it back to false.
	 */
	private boolean confirmed = false;

	public boolean isConfirmed()
	{
		return confirmed;
	}

	/**
	 * Create the dialog.
	 */
	public SelectionDialog(@NonNull final Model model, @Nullable2 final Window owner)
	{
		super(owner, ModalityType.APPLICATION_MODAL);
		// Only used to decide whether the first bounds check in the item loop is done.
		final int[] columns = Columns.getIndexes();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(Messages2.get(lookup(24)));
		// Any exception inside this try, including ones rethrown from the item loop, is caught at
		// the end and only logged with table entry 22 and its message.
		try
		{
			this.model = model;

			final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			// WHEN_IN_FOCUSED_WINDOW fires the action whichever child component has focus.
			this.rootPane.registerKeyboardAction(cancelKeyListener, escapeKeyStroke,
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			setSize(666, 418);
			this.getContentPane().setLayout(new MigLayout(lookup(13), lookup(15), lookup(9)));
			this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			this.getContentPane().add(this.contentPanel, lookup(19));
			this.contentPanel.setLayout(new MigLayout(lookup(25), lookup(1), lookup(20)));

			this.headerLabel = new JLabel(Messages2.get(lookup(6)));
			this.headerLabel.setFont(new Font(lookup(10), 1, 12));
			this.contentPanel.add(this.headerLabel, lookup(17));

			this.tablePanel = new JPanel();
			this.tablePanel.setBounds(0, 115, 584, 326);
			this.contentPanel.add(this.tablePanel, lookup(3));
			this.tablePanel.setLayout(new MigLayout(lookup(25), lookup(9), lookup(2)));

			final JScrollPane scroll = new JScrollPane();
			this.tablePanel.add(scroll, lookup(7));
			this.table = new ItemTable();
			scroll.setViewportView(this.table.getTable());
			this.messageLabel = new JLabel(lookup(5));
			this.contentPanel.add(this.messageLabel, lookup(12));

			// Ignores the interim events sent while a selection is still being dragged, so only
			// the settled selection reaches updateSelection.
			table.getTable().getSelectionModel().addListSelectionListener(this.selectionListener());
			final TableColumnModel cm = table.getTable().getColumnModel();
			cm.getColumn(ColumnId.activeColumn.getIndex()).setPreferredWidth(30);
			cm.getColumn(ColumnId.inDataSysColumn.getIndex()).setPreferredWidth(30);
			cm.getColumn(ColumnId.itemNameColumn.getIndex()).setPreferredWidth(100);
			cm.getColumn(ColumnId.nameColumn.getIndex()).setPreferredWidth(100);
			cm.getColumn(ColumnId.commentColumn.getIndex()).setPreferredWidth(100);

			table.getTable().setAutoCreateRowSorter(true);
			this.setLocationRelativeTo(owner);
			// Items are added in list order, and index records the position of an item whose key
			// and value are the same objects (==) as the selection's; there is no break, so the
			// last such item wins. For items [(a,1),(b,2)] and a selection holding the same b and
			// 2 objects, index is 1; equal but distinct objects leave index at -1.
			final Pair<Object, Object> selectedValue = model.getSelection();
			int index = -1;
			List<Pair<Object, Object>> lstItem = model.getItems();
			if (!CollectionUtil.isEmpty(lstItem))
			{
				int i = 0;
				// the first bounds check is skipped when no column indexes are present
				boolean checkBounds = columns != null;
				while (true)
				{
					if (checkBounds && i >= lstItem.size())
					{
						break;
					}
					final Pair<Object, Object> value = lstItem.get(i);
					this.table.addItem(value);
					if (selectedValue != null)
					{
						try
						{
							if (value.getKey() == selectedValue.getKey()
									&& value.getValue() == selectedValue.getValue())
							{
								index = i;
							}
						}
						catch (final Exception e)
						{
							// wrap returns its argument unchanged, so the original exception
							// reaches the outer catch.
							throw SelectionDialog.wrap(e);
						}
					}

					i++;
					checkBounds = true;
				}
			}
			table.setSelectedRow(index);

			{
				this.buttonPanel = new JPanel();
				this.contentPanel.add(this.buttonPanel, lookup(14));
				this.buttonPanel.setLayout(new MigLayout(lookup(25), lookup(18), lookup(9)));
				{
					this.cancelButton = new JButton(Messages2.get(lookup(8)));
					this.cancelButton.addActionListener((event) -> cancel());
					this.cancelButton.setIcon(
							IconLoader.load(lookup(11), lookup(23), 16));
					this.buttonPanel.add(this.cancelButton, lookup(16));
				}
				{
					this.okButton = new JButton(Messages2.get(lookup(4)));
					this.okButton.addActionListener((event) -> confirm());
					this.okButton.setIcon(
							IconLoader.load(lookup(0), lookup(26), 16));
					this.buttonPanel.add(this.okButton, lookup(21));
				}
			}
			// Reached only if every earlier step succeeded; from here on onChange refreshes the
			// table.
			App2.getBus().register(this);

		}
		catch (

		final Exception e)
		{
			Log.logger.error(lookup(22), e.getMessage());
		}
	}

	private ListSelectionListener selectionListener()
	{
		return (event) ->
		{
			if (!event.getValueIsAdjusting())
			{
				updateSelection();
			}
		};
	}

	protected void updateSelection()
	{
		final int selectedRow = table.getTable().getSelectedRow();
	}

	public void cancel()
	{
		this.confirmed = false;
		this.dispose();
	}

	/**
	 * The model is updated before the registry is saved, so the save includes the new selection;
	 * dispose then closes the modal dialog and unregisters it.
	 */
	public void confirm()
	{
		model.select(table.getSelected());
		AppRegistry.getInstance().save();
		this.confirmed = true;
		this.dispose();
	}

	@Override
	public void onChange(final DataEvent dataChanged)
	{
		table.refresh();
	}

	/**
	 * Reports every key as handled without acting on it.
	 */
	@Override
	public boolean handleKey(final KeyEvent event)
	{
		return true;
	}

	/**
	 * Cancel, confirm and the window close action (DISPOSE_ON_CLOSE) all end here, so the bus
	 * registration is dropped on every exit path before the window is released.
	 */
	@Override
	public void dispose()
	{
		App2.getBus().unregister(this);
		super.dispose();
	}

	private static Exception wrap(final Exception e)
	{
		return e;
	}

	/**
	 * Holds 27 entries built once below; lookup throws for any index outside 0 to 26.
	 */
	private static final String[] lookupStrings;
	private static final String lookup(final int i)
	{
		return lookupStrings[i];
	}

	// decodes the string table used for layouts, labels and lookups
	static
	{
		final String[] strings = new String[27];
		final int[] mask = { 23, 33, 122, 63, 104, 36, 59 };
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 16;
		int offset = -1;
		int key = 9;
		boolean secondPart = false;
		// Decodes chunk by chunk, like the table in ColorChooserDialog: each character is XORed
		// with key ^ mask[pos % 7], and the character after a chunk sets the next length. The
		// second data string restarts with key 28 and chunk length 5.
		while (offset + 1 < dataLength)
		{
			offset++;
			final char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			// entries of at most one character are decoded before any length check
			if (chars.length <= 1)
			{
				chars[pos] = (char) (chars[pos] ^ (key ^ mask[pos % 7]));
				pos++;
			}
			while (pos < chars.length)
			{
				chars[pos] = (char) (chars[pos] ^ (key ^ mask[pos % 7]));
				pos++;
			}
			strings[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength)
			{
				chunkLength = data.charAt(offset);
				continue;
			}
			if (secondPart)
			{
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 5;
			offset = -1;
			key = 28;
			secondPart = true;
		}
		lookupStrings = strings;
	}

}
