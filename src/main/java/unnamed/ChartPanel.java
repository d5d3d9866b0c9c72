package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The chart of the main window: a row for each account, with a bar as long as its balance at the controller's chosen
 * time (to the right for a credit, to the left for a debit).
 */
public class ChartPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	static final int rowHeight = 24;

	private final MainWindow window;
	private final Object subject;
	private JScrollPane scrollPane;

	/**
	 * @param subject the account to chart, by its name (toString); null charts every account
	 */
	public ChartPanel(MainWindow window, Object subject) {
		this.window = window;
		this.subject = subject;
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	/** The balance of each account charted, at the chosen time. */
	Map<String, Double> balances() {
		Map<String, Double> sums = new LinkedHashMap<>();
		Project2 controller = window == null ? null : window.getController();
		if (controller == null) {
			return sums;
		}
		long until = controller.currentCalendar().getTimeInMillis();
		for (Project2.Entry e : controller.getEntries()) {
			if (e.time <= until && (subject == null || subject.toString().equals(e.account))) {
				sums.merge(e.account, e.amount, Double::sum);
			}
		}
		return sums;
	}

	/** The height the rows need. */
	public int requiredHeight() {
		return Math.max(1, balances().size()) * rowHeight;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Map<String, Double> sums = balances();
		double max = 0;
		for (double v : sums.values()) {
			max = Math.max(max, Math.abs(v));
		}
		int width = scrollPane != null && scrollPane.getViewport().getWidth() > 0 ? scrollPane.getViewport().getWidth() : getWidth();
		int mid = width / 2, y = 0;
		for (Map.Entry<String, Double> sum : sums.entrySet()) {
			int length = max == 0 ? 0 : (int) Math.round(Math.abs(sum.getValue()) / max * (mid - 4));
			g.setColor(sum.getValue() < 0 ? Color.RED : Color.GREEN.darker());
			g.fillRect(sum.getValue() < 0 ? mid - length : mid, y + 4, length, rowHeight - 8);
			g.setColor(getForeground());
			g.drawString(sum.getKey() + " " + sum.getValue(), 4, y + rowHeight - 8);
			y += rowHeight;
		}
	}

	// the time the chart is scrolled to, its zoom step and height, and the entry selected in it
	private final java.util.Calendar calendar = java.util.Calendar.getInstance();
	private final ChartPosition state = new ChartPosition(0, 0);
	private final ChartSelection selection = new ChartSelection();

	public java.util.Calendar getCalendar() {
		return calendar;
	}

	public ChartPosition getState() {
		state.height = getHeight();
		return state;
	}

	public Object getSelection() {
		return selection;
	}

	/** Scrolls the chart to the time at the zoom step, moved by the offset (pixels down). */
	public void scrollTo(java.util.Calendar time, int position, int offset) {
		calendar.setTimeInMillis(time.getTimeInMillis());
		state.position = position;
		if (scrollPane != null) {
			javax.swing.JScrollBar bar = scrollPane.getVerticalScrollBar();
			bar.setValue(bar.getValue() + offset);
		}
		repaint();
	}
}
