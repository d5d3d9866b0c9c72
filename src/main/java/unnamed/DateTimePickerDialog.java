/*
 * A modal Swing dialog lets the user pick a date, a time of day, or both, starting from a given
 * Date or from the current time. The constructor shows the date picker unless the mode is
 * TIME_ONLY and the hour, minute and second spinners unless it is DATE_ONLY. OK merges the
 * picker's day with the spinner values into the shared calendar and sets confirmed. Callers read
 * isConfirmed and getDate once the dialog closes. Titles, layout constraints and button texts come
 * from the labels table, which the static initializer fills.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

public class DateTimePickerDialog extends JDialog {

	/**
	 * Any type other than these three values passes both visibility checks, so it shows both the
	 * date panel and the time panel, like DATE_AND_TIME.
	 */
	public static final int DATE_ONLY = 0;
	public static final int TIME_ONLY = 1;
	public static final int DATE_AND_TIME = 2;

	/**
	 * Set true only by OK, so Cancel or closing the window leaves it false.
	 */
	private boolean confirmed;
	/**
	 * Until OK runs, this holds the starting date, so getDate returns that date unchanged.
	 */
	private Calendar calendar;
	
	private JSpinner hourSpinner;
	private JSpinner minuteSpinner;
	private JSpinner secondSpinner;
	
	public DateTimePickerDialog(int type) {
		this(type, new Date());
	}
	
	public DateTimePickerDialog(int type, boolean visible) {
		this(type, new Date(), visible);
		
	}
	public DateTimePickerDialog(int type, Date date) {
		this(type,date, true);
	}
	public DateTimePickerDialog(int type, Date date, boolean visible) {
		
		// Only whether the table is null is checked; a non-null table gives title labels[7] in
		// every mode.
		String[]s = EntryFrame.getStringTable();
		confirmed = false;
		if (type == DATE_ONLY) {
			this.setTitle(labels[9]);
			if (s != null) {
				this.setTitle(labels[7]);
			}
		}
		else if (type == TIME_ONLY) {
			this.setTitle(labels[18]);
			if (s != null)
				this.setTitle(labels[7]);
		}
		else
			this.setTitle(labels[7]);
		this.setModal(true);
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("", labels[2],labels[1]));
		this.setContentPane(panel);
		
		JPanel panel1 = new JPanel();
		panel.add(panel1, labels[16]);
		new JButton(labels[5]);
		panel1.setLayout(new MigLayout("", labels[14], labels[13]));
		panel1.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[15], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		calendar = Calendar.getInstance();
		// A null date fails here with a NullPointerException.
		calendar.setTime(date);

		JPanel p2 = new JPanel();
		
		// The picker is built and read by OK even in TIME_ONLY, so that mode keeps the starting
		// day.
		final JXDatePicker picker = new JXDatePicker();
		picker.setDate(calendar.getTime());
		picker.setFormats(new DateFormat[] { new SimpleDateFormat(labels[21]) });
		p2.add(picker);
		
		if (type != TIME_ONLY) {
			panel1.add(p2, labels[11]);
		}
		JPanel p3 = new JPanel();
		p3.setLayout(new FlowLayout(FlowLayout.CENTER));
		p3.add(new JLabel(labels[3]));
		// The spinners are always created and read, so DATE_ONLY keeps the starting time of day.
		HourModel hourModel = new HourModel(this, calendar.get(Calendar.HOUR_OF_DAY));
		hourSpinner = new JSpinner(hourModel);
		p3.add(hourSpinner);
		
		p3.add(new JLabel(labels[10]));
		MinuteModel minuteModel = new MinuteModel(this, calendar.get(Calendar.MINUTE));
		minuteSpinner = new JSpinner(minuteModel);
		p3.add(minuteSpinner);
		
		p3.add(new JLabel(labels[20]));
		SecondModel secondModel = new SecondModel(this, calendar.get(Calendar.SECOND));
		secondSpinner = new JSpinner(secondModel);
		p3.add(secondSpinner);
		
		if (type != DATE_ONLY) {
			panel1.add(p3, labels[4]);
		}

		JPanel p4 = new JPanel();
		panel.add(p4, labels[19]);

		JButton okButton = new JButton(labels[8]);
		okButton.addActionListener((ActionEvent e) -> {
			confirmed = true;
			Calendar c = Calendar.getInstance();
			c.setTime(picker.getDate());
			// For example, spinners at 14, 5 and 30 give the picked day at 14:05:30; the
			// milliseconds of the starting date are not reset.
			calendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH),
					((Number) hourSpinner.getValue()).intValue(),
					((Number) minuteSpinner.getValue()).intValue(),
					((Number) secondSpinner.getValue()).intValue());
			DateTimePickerDialog.this.dispose();
		});
		p4.setLayout(new MigLayout("", labels[6], labels[22]));
		p4.add(okButton, labels[0]);

		JButton cancelButton = new JButton(labels[17]);
		cancelButton.addActionListener((ActionEvent e) -> {
			confirmed = false;
			DateTimePickerDialog.this.dispose();
		});
		p4.add(cancelButton, labels[12]);
		// Packing first gives the real width and height that the centring below needs.
		pack();
		
		

		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// For a 1920-pixel-wide screen and a 400-pixel dialog, x = (1920 - 400) / 2 = 760.
		this.setLocation(
				//Sets the position of the window on the screen.
				(screenSize.width - this.getWidth()) / 2,
				(screenSize.height - this.getHeight()) / 2);
		this.setAlwaysOnTop(true);
		// Because the dialog is modal, passing true makes the constructor return only after OK or
		// Cancel disposes the dialog.
		this.setVisible(visible);
		
		//Without current settings, a fresh string table is installed
		if (Settings.getCurrent() == null)
			EntryFrame.setStringTable(new String[5]);
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public Date getDate() {
		return calendar.getTime();
	}

	private static final String [] labels = new String[23];
	static {
		// Two encoded blocks of length-prefixed strings, each decoded with its own key
		String encoded = "";
		// Each block is a run of chunks, and each chunk's length is the char just before it,
		// except the first length, which is preset in chunkLength. After the first block ends, the
		// second block starts with its own key and first length, and the loop stops when that
		// block ends.
		int encodedLength = encoded.length();
		char chunkLength = '\u0019';
		int key = 48;
		boolean secondBlock = false;
		int count = 0;
		int pos = -1;
		// pos starts at -1, or rests on a length char, so the increment steps onto the chunk's
		// first char.
		while (pos + 1 < encodedLength) {
			pos++;
			char[] charlist = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: mask = 17; break;
				case 1: mask = 109; break;
				case 2: mask = 101; break;
				case 3: mask = 88; break;
				case 4: mask = 120; break;
				case 5: mask = 99; break;
				default: mask = 35; break;
				}
				// Each char is XORed with key ^ mask, and the mask cycles through seven values by
				// position within the chunk.
				charlist[index] = (char) (charlist[index] ^ (key ^ mask));
				index++;
			} while (index < charlist.length);
			labels[count++] = new String(charlist).intern();
			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\n';
			pos = -1;
			key = 79;
		}
	}
}
