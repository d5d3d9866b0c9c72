package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The parts the main window's actions work on: the account, book and budget holders, the calendar and chart views,
 * the active scenario's context and the list editor. A reset of the view repaints them all.
 */
public class ActionRegistry extends SceneViewer {

	private final List<ReportTableHolder> sources = new ArrayList<>();
	private CalendarPanel calendar;
	private ChartPanel chart;
	private AppContext2 context;
	private ListEditorDialog editor;

	public ActionRegistry(long refreshAfterMillis, Map<String, String> shortLabels, Map<String, String> prefixes) {
		super(refreshAfterMillis, shortLabels, prefixes);
	}

	public void addSources(ReportTableHolder... holders) {
		sources.addAll(Arrays.asList(holders));
	}

	public void addCalendar(CalendarPanel calendar) {
		this.calendar = calendar;
	}

	public void addChart(ChartPanel chart) {
		this.chart = chart;
	}

	public void addContext(AppContext2 context) {
		this.context = context;
	}

	public void addEditor(ListEditorDialog editor) {
		this.editor = editor;
	}

	@Override
	public void reset() {
		super.reset();
		refresh();
	}

	/** Repaints the views: the sources' tables, the calendar, the chart and the editor. */
	void refresh() {
		for (ReportTableHolder source : sources) {
			if (source.getTable() != null)
				source.getTable().repaint();
		}
		if (calendar != null)
			calendar.repaint();
		if (chart != null)
			chart.repaint();
		if (editor != null)
			editor.repaint();
	}

	/**
	 * A report on the sequence over the period: its name and shots (with each shot's loop mode and content when
	 * detailed); "" for an empty sequence.
	 */
	public String buildReport(Item2 item, boolean detailed, java.util.Calendar start, java.util.Calendar end, long period) {
		if (item.isEmpty()) {
			return "";
		}
		StringBuilder text = new StringBuilder(item.getName()).append(": ").append(start.getTime()).append(" - ")
				.append(end.getTime()).append(" (").append(period).append(" ms)");
		for (SceneNode shot : item.getShots()) {
			text.append('\n').append(shot.getLabel());
			if (detailed) {
				text.append(' ').append(shot.getLoopMode()).append(' ').append(shot.getContent());
			}
		}
		return text.toString();
	}
}
