/*
 * Builds an OK/Cancel dialog of integer spinner rows and returns the chosen values. The
 * constructor prepares a vertical panel topped by a centered message label; promptForIntegers adds
 * one IntSpinnerRow per label, shows the panel with JOptionPane.showConfirmDialog, and reads every
 * spinner back after OK. Text fragments come from a static strings table that the class
 * initializer fills before any constructor, promptForIntegers or main runs. main repeats the
 * prompt, feeding each result back as the next initial values, until the user cancels.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class IntInputDialog {

	public static final Dimension LARGE_SIZE = new Dimension(500,600),
		SMALL_SIZE = new Dimension(400,400);

	private JFrame frame;
	JLabel messageLabel;
	JPanel panel;
	private String title;

	/**
	 * Keeps frame and title for promptForIntegers; a given message has its newlines replaced by a
	 * table fragment and is wrapped between two more, but a non-null ControlFlags.current() blanks
	 * the label again, and a null message gives an empty label.
	 */
	public IntInputDialog(String title, boolean modal, String message, JFrame frame) {

		this.frame = frame;
		int[] flags = ControlFlags.current();
		this.title = title;

		messageLabel = new JLabel();
		messageLabel.setHorizontalAlignment(JLabel.CENTER);
		messageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		// FormPanel keeps a back reference to this dialog; the Y_AXIS BoxLayout stacks the message
		// and the spinner rows top to bottom.
		panel = new FormPanel(this);
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		if (message != null)
		{
			messageLabel.setText(strings[4]+message.replace("\n", strings[5])+strings[10]);
			if (flags != null) messageLabel.setText("");
		}
		else
		{
			messageLabel.setText("");
		}
		// Added first, so the message sits above every spinner row.
		panel.add(messageLabel, strings[11]);
	}

	/**
	 * Returns one Integer per label in label order, or null when labels is null or the dialog is
	 * not closed with OK; missing entries in initials, mins or maxs fall back to min 0, max 100
	 * and an initial equal to min.
	 */
	public Integer[] promptForIntegers(String[] labels, Integer[] initials, Integer[] mins, Integer[] maxs) {
		int[] flags = ControlFlags.current();
		if (labels == null) {
			Log.logger.error(strings[2]);
			return null;
		}
		// default initials to an empty array
		Integer[] vals = new Integer[labels.length];
		// Replacing null here lets the length comparison below run without a null test.
		if (initials == null) initials = new Integer[0];
		// check the lengths
		if (labels.length != initials.length)
		{
			// A length mismatch is only logged at debug level; each index below still falls back
			// on its own when initials is shorter.
			Log.logger.debug(strings[6]);
		}

		IntSpinnerRow[] spinners = new IntSpinnerRow[labels.length];
		for (int i = 0; true; i++)
		{
			// with control flags set, the first pass runs before the bound check
			if ((i > 0 || flags == null) && i >= labels.length) break;
			// In main's first round the fourth row (index 3) gets min 0, initial 0 because
			// initials has three items, and max 100 because maxs has two.
			int min = 0;
			if (mins != null && i < mins.length) min = mins[i];
			int initial = min;
			if (initials != null && i < initials.length) initial = initials[i];
			int max = 100;
			if (maxs != null && i < maxs.length) max = maxs[i];
			IntSpinnerRow spinner = new IntSpinnerRow(labels[i], min, max, initial); 
			// vals starts out holding the initials, and after OK every slot is overwritten from
			// the spinners.
			vals[i] = initial;
			spinners[i] = spinner;
			// A 5-pixel vertical gap goes between rows; the first row follows the message
			// directly.
			if (i > 0) panel.add(Box.createRigidArea(new Dimension(0,5)));
			panel.add(spinner);
		}


		// Blocks until the dialog closes; Cancel or closing the window gives a value other than
		// OK_OPTION.
		int optionChosen = JOptionPane.showConfirmDialog(frame, panel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (JOptionPane.OK_OPTION != optionChosen)
			return null;

		for (int i = 0; true; i++)
		{
			if ((i > 0 || flags == null) && i >= spinners.length) break;
			vals[i] = spinners[i].getValue();
		}

		return vals;
	}

	static {
		// Fills the 13-slot table from two encoded groups: each chunk is XORed per character with
		// the key combined with one of seven masks cycling by position, and the character after a
		// chunk gives the next chunk's length; when the first group runs out the loop switches
		// once to the second group with its own start length and key.
		String[] decoded = new String[13];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 7;
		int pos = -1;
		int key = 50;
		boolean secondGroup = false;
		while (pos + 1 < length)
		{
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 48;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 55;
					break;
				case 4:
					mask = 71;
					break;
				case 5:
					mask = 16;
					break;
				default:
					mask = 75;
					break;
				}
				// For index 8 with key 50, 8 % 7 is 1, so that character is XORed with 50 ^ 48 =
				// 2.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// pos now points at the length character after the chunk; the next pass increments pos
			// past it before taking the next substring.
			if ((pos += chunkLength) < length)
			{
				chunkLength = encoded.charAt(pos);
				continue;
			}
			// secondGroup makes the switch happen once, so at most two groups are read.
			if (secondGroup) break;
			encoded = "";
			length = encoded.length();
			chunkLength = 5;
			pos = -1;
			key = 83;
			secondGroup = true;
		}
		strings = decoded;
	}

	/**
	 * Repeats the prompt until Cancel returns null, printing each result; only the first two rows
	 * get explicit maxima, 200 and 50.
	 */
	public static void main(String[] args) {
		Log.init(strings[3]);
		Integer[] vals = new Integer[]{ 2, 25, 0 };
		while (vals != null)
		{
			vals = new IntInputDialog(strings[7],true,strings[12],null)
				.promptForIntegers(new String[] { strings[9], strings[1], strings[0], strings[8] },
					vals,
					null,
					new Integer[] { 200, 50 });
			System.out.println(Arrays.toString(vals));
		}
	}

	/**
	 * Filled once by the static initializer; the constructor, promptForIntegers and main index
	 * into it.
	 */
	private static final String[] strings;

	// The panel holding the message and the spinner rows.
	static class FormPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		final IntInputDialog owner;

		FormPanel(IntInputDialog owner) {
			this.owner = owner;
		}
	}
}
