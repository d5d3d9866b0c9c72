package unnamed;

import geom.DoublePair;
import geom.Matrix4;
import geom.Point2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The root of a timeline: its calendar span, its placement in the scene and its elements. */
public class GanttProject extends GanttElement {
	private final List<GanttElement> elements = new ArrayList<>();
	private final Calendar start;
	private final Calendar finish;
	private final Matrix4 matrixSource = new Matrix4();
	private int status;
	private boolean compact;

	public GanttProject(String name, TimelineLayout layout, Calendar start, Calendar finish) {
		super(null, layout);
		this.name = name;
		this.start = start;
		this.finish = finish;
		this.project = this;
		setStartDate(start);
		setEndDate(finish);
	}

	void add(GanttElement e) {
		if (e != this && !elements.contains(e))
			elements.add(e);
	}

	public List<GanttElement> getAllElements() {
		return elements;
	}

	@Override
	public Calendar getScheduledStart() {
		return start;
	}

	public CalendarRange getCalendarRange() {
		return new CalendarRange(start, finish);
	}

	public Calendar getFinishDate() {
		return finish;
	}

	/** The placement of the project in the scene. */
	public Matrix4 getMatrixSource() {
		return matrixSource;
	}

	private Model.Priority defaultPriority = Model.Priority.NORMAL;

	/** The priority a new reminder of the project's tasks starts with. */
	public Model.Priority getDefaultPriority() {
		return defaultPriority;
	}

	public void setDefaultPriority(Model.Priority defaultPriority) {
		this.defaultPriority = defaultPriority;
	}

	/** 0 while the project's dates can be checked. */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isCompact() {
		return compact;
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	/** Schedules every element again. */
	@Override
	public void validate() {
		for (GanttElement e : new ArrayList<>(elements))
			e.validate();
	}

	@Override
	public boolean paintHeader(boolean paint, Point2 p0, Graphics2D g, Calendar slotDate, TimeContext context,
			PaintState state, int reservedWidth) {
		TimelineLayout l = getLayout();
		boolean hit = IconLoader2.drawBar(paint, p0, g, new DoublePair(0, y), l.headerWidth, l.rowHeight,
				BarStyle.FILLED, Color.LIGHT_GRAY, Color.DARK_GRAY, null, null, null, null);
		if (paint) {
			Font font = g.getFont();
			IconLoader2.drawText(g, name == null ? "" : name,
					new DoublePair(4, y + 0.5 * l.rowHeight + 0.5 * IconLoader2.textHeight(g, "" + name, font)), font,
					false, Color.BLACK, Color.BLACK, 1, 1f, null);
		}
		return hit;
	}

	@Override
	public boolean paintTimeline(boolean paint, Point2 p0, Graphics2D g, Calendar slotDate, TimeContext context,
			PaintState state, int reservedWidth) {
		TimelineLayout l = getLayout();
		double width = reservedWidth - l.headerWidth;
		double from = CalendarPanel.toPixels(start, slotDate, context.scale, width);
		double to = CalendarPanel.toPixels(finish, slotDate, context.scale, width);
		return IconLoader2.drawBar(paint, p0, g, new DoublePair(l.headerWidth + from, y), (int) (to - from),
				l.rowHeight, BarStyle.FILLED_AND_HEDGE, Color.GRAY, Color.DARK_GRAY, null, null, null, null);
	}

	@Override
	public boolean writeSelected(DataOutputStream stream) {
		if (!selected)
			return false;
		try {
			stream.writeUTF(name == null ? "" : name);
		} catch (IOException e) {
			Log.logger.debug(Log.format(e));
		}
		return true;
	}

	@Override
	public String describe() {
		return name + " " + start.getTime() + " - " + finish.getTime();
	}

	/** The project's own menu has no entries. */
	@Override
	public List<Result> getActions(PopupMenu menu) {
		return new ArrayList<>();
	}

	@Override
	public String getTypeName() {
		return getClass().getSimpleName();
	}
}
