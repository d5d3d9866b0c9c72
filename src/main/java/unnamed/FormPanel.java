/*
 * Builds a Swing form out of nested MigLayout panels, with every layout constraint and most label
 * texts looked up by index in a string table filled once by the static initializer. The
 * constructor adds, in order: a row of toggle buttons with a checkbox, a bordered block of text
 * fields, an icon toggle and a text area, a PositionPanel preset to fixed coordinates, a
 * five-column table backed by FormTableModel, and a row of status labels. Flags.isEnabled() is
 * read once at the start of construction, and Marker.reset runs at the end only when it returned
 * true. main constructs nothing itself and only queues a FormPanelLauncher on the event dispatch
 * thread.
 */
package unnamed;

import geom.Measurable;
import geom.Vector33;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class FormPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JTextField searchField;
	private JTextField codeField;
	private JTextField titleField;
	/**
	 * Set to this as the constructor's first step so the table model below receives the panel that
	 * owns it.
	 */
	FormPanel self;
	private static int maxCount=400;
	private JTextField descriptionField;
	private JTable table;

	/**
	 * Filled once by the static block and then only read by index; the constructor reads indices
	 * up to 82.
	 */
	private static final String[] strings;
	// Decodes the string table: two encoded segments, each a sequence of length-prefixed entries.
	static {
		// Entries are stored in decode order through n, so any slot past the last decoded entry
		// stays null.
		String[] s = new String[83];
		int n = 0;
		String t = "";
		int i = t.length();
		// c is the length of the entry about to be read: 13 for the first entry, after which each
		// length is the char that follows the previous entry.
		char c = 13;
		// k starts at -1 so the ++k at the loop top lands on index 0. After an entry, k += c
		// points at the next length char, and the following ++k skips it. Example: the first entry
		// spans 0..12, k becomes 13, charAt(13) gives the next length, and the next entry starts
		// at 14.
		int k = -1;
		int key = 16;
		// m = -1 sends the first segment through the default branch, which switches to the second
		// segment when the input runs out. m = 0 then sends the second segment through case 0,
		// which ends the loop instead.
		int m = -1;
		tag2: for (; k + 1 < i;) {
			++k;
			String u = t.substring(k, k + c);
			char[] r = u.toCharArray();
			int q = r.length;
			int p = 0;
			do {
				// The mask is key XOR a constant picked by p % 7, so it repeats every seven chars.
				// For example, p = 8 gives p % 7 = 1 and mask 16 ^ 58 = 42 in the first segment.
				r[p] = (char) (r[p] ^ (key ^ (p % 7 == 0 ? 11 : p % 7 == 1 ? 58 : p % 7 == 2 ? 90 : p % 7 == 3 ? 36
					: p % 7 == 4 ? 112 : p % 7 == 5 ? 72 : 48)));
				++p;
			} while (p < q);
			// Interning makes equal decoded entries share one String instance.
			String v = new String(r).intern();
			switch (m) {
			case 0:
				s[n++] = v;
				k += c;
				if (k < i) {
					c = t.charAt(k);
					continue tag2;
				}

				break tag2;

			default:
				s[n++] = v;
				k += c;
				if (k < i) {
					c = t.charAt(k);
					continue tag2;
				}

				// Resets the input, first length, read position and key for the second segment. m
				// = 0 makes this switch happen once.
				t = "";
				i = t.length();
				c = 26;
				k = -1;
				key = 124;
				m = 0;
				continue tag2;
			}
		}
		strings = s;
		maxCount=400;
	}

	public FormPanel() {
		self=this;
		// The three MigLayout arguments are layout, column and row constraints, in that order.
		setLayout(new MigLayout(strings[31], strings[59], strings[24]));
		
		// Read before any component is built; the result is used only by the check at the end of
		// the constructor.
		final boolean flag=Flags.isEnabled();

		
		JPanel panel = new JPanel();
		add(panel, strings[65]);
		panel.setLayout(new MigLayout(strings[32], strings[54], strings[44]));

		JPanel borderByLine = new JPanel();
		panel.add(borderByLine, strings[78]);

		JToggleButton toggleButton_3 = new JToggleButton("");
		borderByLine.add(toggleButton_3);


		JPanel panel_24 = new JPanel();
		panel.add(panel_24, strings[51]);
		// An empty layout constraint leaves MigLayout's defaults, so only the column and row
		// strings shape this panel.
		panel_24.setLayout(new MigLayout("", strings[36], strings[26]));

		JToggleButton toggleButton = new JToggleButton("");
		panel_24.add(toggleButton, strings[55]);

		JToggleButton toggleButton_1 = new JToggleButton("");
		panel_24.add(toggleButton_1, strings[16]);

		JToggleButton toggleButton_2 = new JToggleButton("");
		panel_24.add(toggleButton_2, strings[33]);

		JButton button = new JButton("");
		panel_24.add(button, strings[71]);

		JCheckBox chckbxHighlightColor = new JCheckBox(strings[49]);
		panel.add(chckbxHighlightColor, strings[63]);

		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(panel_1, strings[8]);
		panel_1.setLayout(new MigLayout("", strings[79], strings[66]));

		JPanel panel_2 = new JPanel();
		panel_1.add(panel_2, strings[14]);
		panel_2.setLayout(new MigLayout(strings[32], strings[72], strings[42]));

		JLabel lblId_1 = new JLabel(strings[28]);
		panel_2.add(lblId_1, strings[73]);

		titleField = new JTextField();
		panel_2.add(titleField, strings[0]);
		titleField.setColumns(10);

		JPanel panel_3 = new JPanel();
		panel_1.add(panel_3, strings[34]);
		panel_3.setLayout(new MigLayout(strings[32], strings[21], strings[82]));

		JLabel lblTitle_1 = new JLabel(strings[47]);
		panel_3.add(lblTitle_1, strings[3]);

		descriptionField = new JTextField();
		panel_3.add(descriptionField, strings[27]);
		descriptionField.setColumns(10);

		JPanel panel_4 = new JPanel();
		panel_1.add(panel_4, strings[69]);
		panel_4.setLayout(new MigLayout(strings[32], strings[21], strings[1]));

		JPanel panel_39 = new JPanel();
		panel_4.add(panel_39, strings[5]);
		panel_39.setLayout(new MigLayout(strings[32], strings[68], strings[70]));

		JLabel lblTypeAdress_1 = new JLabel(strings[45]);
		panel_39.add(lblTypeAdress_1, strings[60]);

		JToggleButton toggleButton_6 = new JToggleButton("");
		panel_39.add(toggleButton_6, strings[77]);
		toggleButton_6.setHorizontalTextPosition(SwingConstants.LEFT);
		toggleButton_6.setHorizontalAlignment(SwingConstants.RIGHT);
		// Clearing the margin, border, focus ring and content fill leaves only the icon visible.
		// The selected icon set below swaps in when the button is toggled on.
		toggleButton_6.setMargin(new Insets(0, 0, 0, 0));
		toggleButton_6.setBorderPainted(false);
		toggleButton_6.setFocusPainted(false);
		toggleButton_6.setContentAreaFilled(false);
		toggleButton_6.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		toggleButton_6.setIcon(IconLoader.load(strings[35], strings[29], 16));

		toggleButton_6.setSelectedIcon(IconLoader.load(strings[17], strings[38], 16));
		searchField = new JTextField();
		panel_4.add(searchField, strings[43]);
		searchField.setColumns(10);

		JPanel panel_5 = new JPanel();
		panel_1.add(panel_5, strings[13]);
		panel_5.setLayout(new MigLayout(strings[32], strings[21], strings[40]));

		JPanel panel_33 = new JPanel();
		panel_5.add(panel_33, strings[5]);
		panel_33.setLayout(new MigLayout(strings[32], strings[30], strings[22]));

		JLabel lblTextTranslation = new JLabel(strings[52]);
		lblTextTranslation.setHorizontalAlignment(SwingConstants.LEFT);
		panel_33.add(lblTextTranslation, strings[39]);

		JToggleButton toggleButton_7 = new JToggleButton("");
		panel_33.add(toggleButton_7, strings[61]);
		toggleButton_7.setMargin(new Insets(0, 0, 0, 0));
		toggleButton_7.setHorizontalTextPosition(SwingConstants.LEFT);
		toggleButton_7.setHorizontalAlignment(SwingConstants.RIGHT);
		toggleButton_7.setFocusPainted(false);
		toggleButton_7.setContentAreaFilled(false);
		toggleButton_7.setBorderPainted(false);
		toggleButton_7.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		toggleButton_7.setIcon(IconLoader.load(strings[17], strings[80], 16));
		toggleButton_7.setSelectedIcon(IconLoader.load(strings[17], strings[56], 16));

		JTextArea textArea = new JTextArea();
		textArea.setText(strings[18]);
		// The area sits directly in the panel rather than in a scroll pane, so this line border is
		// what outlines it.
		textArea.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		panel_5.add(textArea, strings[43]);

		JPanel translations = new JPanel();
		panel_1.add(translations, strings[57]);
		translations.setLayout(new MigLayout(strings[32], strings[21], strings[9]));

		JLabel lblIndexicon = new JLabel(strings[46]);
		translations.add(lblIndexicon, strings[81]);

		codeField = new JTextField();
		translations.add(codeField, strings[12]);
		codeField.setColumns(10);

		JButton btnUpdateLanguages = new JButton(strings[23]);
		translations.add(btnUpdateLanguages, strings[7]);

		JPanel panel_7 = new JPanel();
		add(panel_7, strings[50]);
		panel_7.setLayout(new MigLayout("", strings[21], strings[82]));

		JLabel lblTitle_2 = new JLabel(strings[76]);
		panel_7.add(lblTitle_2, strings[4]);

		PositionPanel positionPanel = new PositionPanel(Messages.positionCaption, false,  CheckType.POSITION3,AccessState.ENABLED,null );
		panel_7.add(positionPanel, strings[43]);
		
 // Pushes a fixed three-component Vector33 into the position panel so it opens with values already
 // shown.
 final Measurable in = new Vector33(500480.123, 600879.345, 7000.678);
		positionPanel.setPosition(in);

		JPanel panel_8 = new JPanel();
		add(panel_8, strings[41]);
		panel_8.setLayout(new MigLayout("", strings[79], strings[79]));

		JScrollPane scrollPane = new JScrollPane();
		panel_8.add(scrollPane, strings[5]);

		table = new JTable();
		// Single selection combined with cell selection lets at most one cell be selected at a
		// time.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBackground(SystemColor.controlLtHighlight);
		table.setBorder(null);
		table.setCellSelectionEnabled(true);
		// The model receives the panel through self, four rows of five cells, and five headers
		// from the string table. Every cell starts null except row 0, column 4, which holds an
		// empty string.
		table.setModel(new FormTableModel(self,
			new Object[][] { { null, null, null, null, "" }, { null, null, null, null, null },
				{ null, null, null, null, null }, { null, null, null, null, null }, },
			new String[] { strings[15], strings[25], strings[74], strings[10], strings[53] }));
		// Equal preferred, minimum and maximum widths pin column 0 at 25 pixels. Column 4 is
		// limited to 25–40 pixels and cannot be resized by the user, while column 3 keeps its
		// default sizing.
		table.getColumnModel().getColumn(0).setPreferredWidth(25);
		table.getColumnModel().getColumn(0).setMinWidth(25);
		table.getColumnModel().getColumn(0).setMaxWidth(25);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setMinWidth(60);
		table.getColumnModel().getColumn(4).setResizable(false);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setMinWidth(25);
		table.getColumnModel().getColumn(4).setMaxWidth(40);
		scrollPane.setViewportView(table);

		JPanel panel_9 = new JPanel();
		add(panel_9, strings[75]);
		panel_9.setLayout(new MigLayout("", strings[58], strings[20]));

		// All five status labels take their texts and cell constraints from the string table.
		JLabel lblActivated = new JLabel(strings[11]);
		panel_9.add(lblActivated, strings[4]);

		JLabel lblSuspended = new JLabel(strings[48]);
		panel_9.add(lblSuspended, strings[64]);

		JLabel lblTodelete = new JLabel(strings[37]);
		panel_9.add(lblTodelete, strings[67]);

		JLabel lblToconfirm = new JLabel(strings[62]);
		panel_9.add(lblToconfirm, strings[19]);

		JLabel lblExisting = new JLabel(strings[6]);
		panel_9.add(lblExisting, strings[2]);
		if(flag){

			// Runs only when the flag read at the start was true. The one-element array passed in
			// holds null, the Java default for a new array.
			Marker.reset(new Marker[1]);
		}

	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Only queues the launcher, so its run method executes on the event dispatch thread after
		// main has returned.
		java.awt.EventQueue.invokeLater(new FormPanelLauncher());
	}


}
