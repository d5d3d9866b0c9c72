package unnamed;

import java.util.Calendar;

import javax.swing.JPanel;

/** The calendar view of the main window. */
public class CalendarPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Where a date lies, in pixels from the slot's start, on a width showing span milliseconds. */
	public static double toPixels(Calendar date, Calendar slot, double span, double width) {
		return (date.getTimeInMillis() - slot.getTimeInMillis()) * width / span;
	}
}
