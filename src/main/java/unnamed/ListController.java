/*
 * A Swing window that lists the tasks linked to a selected task and lets the user pick another
 * task of the same project as that task's parent. The constructor takes the project from the
 * selected task and builds a filter panel, where every other task's name goes into a combo box and
 * into byName. It then fills a table from the linked tasks and adds OK, Cancel and help buttons.
 * The add button appends the chosen task to rows and tableModel together. OK looks the chosen name
 * up in byName and links parent and child both ways. Layout constraints, titles and labels all
 * come from the static strings table, which class initialization fills before any instance is
 * built.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class ListController extends JFrame implements KeyHandler, MouseListener {

	private JPanel contentPanel;
	DefaultTableModel tableModel;
	JTable table;
	AppController context = null;
	private GanttTask selected = null;
	GanttProject root = null;
	/**
	 * Each place in this class that adds a table row also appends here in the same order, so a
	 * model row index maps to the task at the same index.
	 */
	ArrayList<GanttTask> rows = new ArrayList();
	/**
	 * Maps each task name except the selected task's to its task; buildFilterPanel fills it and
	 * the OK and add buttons read it to turn a combo-box choice back into a task. If two tasks
	 * share a name, the later one in getAllElements wins, while the combo box still lists both
	 * names.
	 */
	private HashMap<String, GanttTask> byName = new HashMap();
	private JTextField nameField;
	private JComboBox comboBox;
	/**
	 * Returns the live list, so callers see later additions made by the add button.
	 */
	public ArrayList<GanttTask> getRows() {
		return rows;
	}

	/**
	 * selected must be non-null and its getCurrentItem must be a GanttProject, or the cast throws.
	 * root has to be set before buildFilterPanel reads its elements, and comboBox is created there
	 * before the OK listener can read it.
	 */
	public ListController(String title, AppController c, GanttTask selected) {

		this.context = c;
		this.selected = selected;
		root = (GanttProject) this.selected.getCurrentItem();
		setTitle(title);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(700, 700));

		// Initialize the UI frame.
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", ListController.strings[49], ListController.strings[17]));
		{
			JPanel panel = new JPanel();
			contentPanel.add(panel, ListController.strings[44]);
			panel.setLayout(new MigLayout("", ListController.strings[6], ListController.strings[3]));

			this.addWindowFocusListener(new FocusHandler(this));

			buildFilterPanel(panel);
		}
		{
			JPanel explorer = new JPanel();
			JScrollPane scrollPane = new JScrollPane();
			explorer.setLayout(new MigLayout("", ListController.strings[6], ListController.strings[58]));
			explorer.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
					ListController.strings[13], TitledBorder.CENTER, TitledBorder.TOP, null, null));
			explorer.add(scrollPane, ListController.strings[4]);
			contentPanel.add(explorer, ListController.strings[46]);
			
			Object[] objs = { ListController.strings[59], ListController.strings[37], ListController.strings[39], 
					ListController.strings[45], ListController.strings[31], ListController.strings[25], ListController.strings[54], ListController.strings[36] };
			tableModel = new RowTableModel(this, null, objs);
			// Each linked element is cast to GanttTask, so an element of another type throws
			// ClassCastException; each task also needs a non-null target and category for its row.
			for (GanttElement e : this.selected.getLinkedTasks()) {
				GanttTask t = (GanttTask) e;
				rows.add(t);
				tableModel.addRow(new Object[] {t.getId(), t.getName(), t.getTarget().getLabel(), t.getCategory().getText(), 
						t.getDuration(), t.getProgress(), t.formatStart(ListController.strings[15]), t.formatEnd(ListController.strings[11])});
			}
			table = new SortableTable(this, tableModel);
			scrollPane.setViewportView(table);
			// Table clicks go to ClickHandler; this frame's own MouseListener methods below take
			// no action.
			table.addMouseListener(new ClickHandler(this));
		}
		{
			JPanel buttonPane = new JPanel();
			contentPanel.add(buttonPane, ListController.strings[21]);
			{
				JButton okButton = new JButton(ListController.strings[65]);
				// A name missing from byName, including the null selection of an empty combo box
				// (HashMap.get(null) finds nothing here), links nothing and only hides the window.
				// Otherwise both sides are set: the task's parent and the parent's children list,
				// which gets no duplicate check.
				okButton.addActionListener(e -> {
					String title1 = (String) comboBox.getSelectedItem();
					GanttTask parent = this.byName.get(title1);
					if (parent != null) {
						this.selected.setParent(parent);
						parent.getChildren().add(this.selected);
					}
					// Hiding rather than disposing keeps the frame and its rows, byName and combo
					// state.
					this.setVisible(false);
				});
				buttonPane.setLayout(new MigLayout("", ListController.strings[27], ListController.strings[57]));
				buttonPane.add(okButton, ListController.strings[12]);
			}
			{
				JButton cancelButton = new JButton(ListController.strings[8]);
				cancelButton.addActionListener(e -> {
					this.setVisible(false);
				});
				buttonPane.add(cancelButton, ListController.strings[52]);
			}
			// The help button shows a Messages built from buildDescription's text.
			Messages msg = new Messages(null, buildDescription());
			JButton helpButton = ButtonFactory.createButton(null, ListController.strings[23], ListController.strings[23], ListController.strings[23], ListController.strings[23], ListController.strings[18], null, new NoOpListControllerAction(this, ""),
					msg, 32);
			helpButton.setSelected(false);
			buttonPane.add(helpButton, ListController.strings[26]);
		}
	}
	/**
	 * Joins fixed entries of strings in a fixed order into the help text, with dur placed between
	 * two entries when it is non-null.
	 */
	public String buildDescription() {
		String dur = ListController.strings[1];
		String title = ListController.strings[24];
		String body = title + ListController.strings[61];
		if (dur != null) {
			body += ListController.strings[42] + dur + ListController.strings[32];
		}
		body += ListController.strings[55];
		body += ListController.strings[47];
		body += ListController.strings[67];
		body += ListController.strings[19];
		body += ListController.strings[10];
		body += ListController.strings[2];
		body += ListController.strings[0];
		body += ListController.strings[43];
		body += ListController.strings[38];
		body += ListController.strings[20];
		body += ListController.strings[64];
		body += ListController.strings[43];
		body += ListController.strings[66];
		body += ListController.strings[28];
		body += ListController.strings[62];
		body += ListController.strings[43];
		body += ListController.strings[9];
		body += ListController.strings[41];
		body += ListController.strings[43];
		body += ListController.strings[51];
		body += ListController.strings[34];
		body += ListController.strings[43];
		body += ListController.strings[35];
		body += ListController.strings[63];
		return body;
	}

	/**
	 * Fills title_names and byName from the project's elements, skipping the selected task, then
	 * builds the details panel and the parent-selection panel into the given panel.
	 */
	private void buildFilterPanel(JPanel panel) {

		Object[] m_names = null;
		// The size is one below the element count because the selected task is left out: with 5
		// elements, the other 4 names fill indexes 0 to 3.
		String[] title_names = new String[root.getAllElements().size()-1]; // All elements
														// except the selected one.
		int i = 0;
		for (GanttElement e : root.getAllElements()) {
			GanttTask t = (GanttTask) e;
			// Compared by identity, so only the selected object itself is skipped, not a different
			// task with the same name.
			if (t != selected) {
				title_names[i] = t.getName();
				byName.put(t.getName(), t);
				i++;
			}
		}

		JPanel detailsPanel = new JPanel();
		JPanel panelNew_2 = new JPanel();
		{
			detailsPanel.setLayout(new MigLayout("", ListController.strings[6], ListController.strings[58]));
			detailsPanel.setBorder(new TitledBorder(
					new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), ListController.strings[29],
					TitledBorder.CENTER, TitledBorder.TOP, null, null));
			panel.add(detailsPanel, ListController.strings[4]);

			JLabel lblStartTime = new JLabel(ListController.strings[56]);
			detailsPanel.add(lblStartTime, ListController.strings[7]);

			nameField = new JTextField();
			nameField.setText(selected.getName());
			detailsPanel.add(nameField, ListController.strings[48]);
			nameField.setColumns(10);

		}
		{
			panelNew_2.setLayout(new MigLayout("", ListController.strings[6], ListController.strings[58]));
			panelNew_2.setBorder(new TitledBorder(
					new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), ListController.strings[60],
					TitledBorder.CENTER, TitledBorder.TOP, null, null));
			panel.add(panelNew_2, ListController.strings[22]);

			JLabel lblNewJgoodiesTitle_1 = new JLabel(ListController.strings[16]);
			panelNew_2.add(lblNewJgoodiesTitle_1, ListController.strings[53]);

			// When the project holds only the selected task, the array is empty and the combo box
			// starts with no items.
			if (title_names != null && title_names.length > 0) {
				this.comboBox = new JComboBox(title_names);
			} else {
				this.comboBox = new JComboBox();
			}
			comboBox.addActionListener(e -> {
				
			});
			panelNew_2.add(comboBox, ListController.strings[50]);

			JButton btnNewButton_3 = new JButton(ListController.strings[30]);
			btnNewButton_3.addActionListener(e -> {
				
			});
			panelNew_2.add(btnNewButton_3, ListController.strings[14]);

			JButton btnNewButton_1 = new JButton(ListController.strings[68]);
			// Uses the same name lookup as OK and returns early on a null or unknown choice. The
			// same task can be added more than once, giving one row per press.
			btnNewButton_1.addActionListener(e -> {
				String title = (String) this.comboBox.getSelectedItem();
				GanttTask t = this.byName.get(title);
				if (t == null) {
					return;
				}
				rows.add(t);
				this.tableModel.addRow(new Object[] {t.getId(), t.getName(), t.getTarget().getLabel(), t.getCategory().getText(), 
						t.getDuration(), t.getProgress(), t.formatStart(ListController.strings[11]), t.formatEnd(ListController.strings[11])});
			});
			panelNew_2.add(btnNewButton_1, ListController.strings[33]);

			JSeparator separator_1_1 = new JSeparator();
			panelNew_2.add(separator_1_1, ListController.strings[40]);

			JSeparator separator_2_1 = new JSeparator();
			panelNew_2.add(separator_2_1, ListController.strings[5]);
		}

	}

	@Override
	public void mouseClicked(MouseEvent event) {
		return;
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		return false;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		return;
	}

	@Override
	public void mouseExited(MouseEvent e) {
		return;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		return;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		return;
	}

	/**
	 * Holds 69 entries, set once by the static initializer and read by fixed index throughout the
	 * class.
	 */
	private static final String[] strings;

	// Decodes the obfuscated string table: two blocks of length-prefixed parts, each with its own key.
	static {
		String[] decoded = new String[69];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 'M';
		int offset = -1;
		int key = 103;
		boolean lastBlock = false;
		while (offset + 1 < dataLength) {
			offset++;
			char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int n = chars.length;
			int j = 0;
			do {
				int mask;
				// The mask follows the character's position modulo 7, so the seven masks repeat
				// along each part; each character is XORed with key ^ mask, and XOR applied twice
				// with the same value restores the input.
				switch (j % 7) {
				case 0:
					mask = 50;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 96;
					break;
				case 3:
					mask = 14;
					break;
				case 4:
					mask = 46;
					break;
				case 5:
					mask = 79;
					break;
				default:
					mask = 100;
					break;
				}
				chars[j] ^= key ^ mask;
				j++;
			} while (j < n);
			// Entries are interned, so equal texts share one String instance.
			decoded[count++] = new String(chars).intern();
			// offset moves past the part just read; if data remains, the character there gives the
			// next part's length, and the loop's offset++ steps over that length character.
			if ((offset += partLength) < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			// At the end of the first block, data, part length and key switch to the second block
			// and lastBlock is set; the end of the second block stops the loop.
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = '\u0081';
			offset = -1;
			key = 37;
			lastBlock = true;
		}
		strings = decoded;
	}
}
