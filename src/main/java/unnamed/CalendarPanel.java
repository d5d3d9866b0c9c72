package unnamed;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The calendar view of the main window. */
public class CalendarPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The height of the row of weekday names, and of each week's row. */
	public static final int headerHeight = 24;
	static final int rowHeight = 48;

	/** The date and time the calendar view shows. */
	public static int viewYear, viewMonth, viewDay, viewHour, viewMinute, viewSecond;

	private final JFrame window;
	private final Calendar calendar = Calendar.getInstance();
	private JScrollPane scrollPane;

	/**
	 * The month of the chosen time, a row for each week; a click on a day chooses it (the view fields show it), and
	 * the window's controller shows it on its next refresh.
	 */
	public CalendarPanel(JFrame window) {
		this.window = window;
		syncView();
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				chooseDay(dayAt(e.getX(), e.getY()));
			}
		});
	}

	/** The time the view shows; who sets it has the view follow through requiredHeight(). */
	public Calendar calendar() {
		return calendar;
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	/** The height the month needs; the view fields take the calendar's date and time. */
	public int requiredHeight() {
		syncView();
		return headerHeight + weeks() * rowHeight;
	}

	private void syncView() {
		viewYear = calendar.get(Calendar.YEAR);
		viewMonth = calendar.get(Calendar.MONTH);
		viewDay = calendar.get(Calendar.DATE);
		viewHour = calendar.get(Calendar.HOUR_OF_DAY);
		viewMinute = calendar.get(Calendar.MINUTE);
		viewSecond = calendar.get(Calendar.SECOND);
	}

	// the column of the month's first day
	private int offset() {
		Calendar first = (Calendar) calendar.clone();
		first.set(Calendar.DATE, 1);
		return (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
	}

	private int weeks() {
		return (offset() + calendar.getActualMaximum(Calendar.DATE) + 6) / 7;
	}

	private int width() {
		return scrollPane != null && scrollPane.getViewport().getWidth() > 0 ? scrollPane.getViewport().getWidth() : getWidth();
	}

	/** The day of the month at the point; 0 where there is none. */
	int dayAt(int x, int y) {
		if (y < headerHeight || width() <= 0) {
			return 0;
		}
		int day = (y - headerHeight) / rowHeight * 7 + Math.min(6, x * 7 / width()) - offset() + 1;
		return day >= 1 && day <= calendar.getActualMaximum(Calendar.DATE) ? day : 0;
	}

	/** Chooses the day of the month shown, at the same time of day. */
	void chooseDay(int day) {
		if (day == 0) {
			return;
		}
		calendar.set(Calendar.DATE, day);
		syncView();
		if (window != null) {
			window.repaint();
		} else {
			repaint();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = width() / 7;
		String[] names = new DateFormatSymbols().getShortWeekdays();
		for (int c = 0; c < 7; c++) {
			g.drawString(names[(calendar.getFirstDayOfWeek() - 1 + c) % 7 + 1], c * w + 4, headerHeight - 6);
		}
		int offset = offset();
		for (int day = 1; day <= calendar.getActualMaximum(Calendar.DATE); day++) {
			int cell = offset + day - 1;
			int x = cell % 7 * w, y = headerHeight + cell / 7 * rowHeight;
			if (day == calendar.get(Calendar.DATE)) {
				g.setColor(getBackground().darker());
				g.fillRect(x, y, w, rowHeight);
			}
			g.setColor(getForeground());
			g.drawRect(x, y, w, rowHeight);
			g.drawString(Integer.toString(day), x + 4, y + 16);
		}
	}

	/** Where a date lies, in pixels from the slot's start, on a width showing span milliseconds. */
	public static double toPixels(Calendar date, Calendar slot, double span, double width) {
		return (date.getTimeInMillis() - slot.getTimeInMillis()) * width / span;
	}
}
