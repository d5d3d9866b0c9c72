package unnamed;

import geom.Matrix4;
import geom.Point2;

import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * An element of a timeline (a task or the project itself): a name, a row, a scheduled start and end, links to the
 * elements it waits for and to those waiting for it, the problems found with its dates, and its placement.
 */
public abstract class GanttElement {
	protected String name = "";
	protected Calendar startDate;
	protected Calendar endDate = Calendar.getInstance();
	private final Calendar scheduledStart = Calendar.getInstance();
	protected int y;
	protected boolean selected;
	protected boolean highlighted;
	protected GanttProject project;
	/** The elements this one waits for. */
	protected final ArrayList<GanttElement> successors = new ArrayList<>();
	/** The elements that wait for this one. */
	protected final ArrayList<GanttElement> predecessors = new ArrayList<>();
	/** Problems found with the dates: a key and a message each. */
	protected final PropertyMap issues = new PropertyMap();
	protected Matrix4 localMatrix;
	protected Matrix4 worldMatrix = new Matrix4();
	private final GanttElement owner;
	private final TimelineLayout layout;

	protected GanttElement(GanttElement owner, TimelineLayout layout) {
		this.owner = owner;
		this.layout = layout;
		if (owner != null)
			this.project = owner instanceof GanttProject p ? p : owner.project;
		if (project != null)
			project.add(this);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public GanttElement getOwner() {
		return owner;
	}

	public TimelineLayout getLayout() {
		return layout;
	}

	/** The element the timeline is playing: the project. */
	public GanttElement getCurrentItem() {
		return project;
	}

	public Calendar getStartDate() {
		return startDate;
	}

	public void setStartDate(Calendar date) {
		if (startDate == null)
			startDate = (Calendar) date.clone();
		else
			startDate.setTimeInMillis(date.getTimeInMillis());
	}

	public Calendar getEndDate() {
		return endDate;
	}

	public void setEndDate(Calendar date) {
		endDate.setTimeInMillis(date.getTimeInMillis());
	}

	/** How long the element lasts, in milliseconds: from its start (or scheduled start) to its end. */
	public long getDuration() {
		long start = startDate != null ? startDate.getTimeInMillis() : scheduledStart.getTimeInMillis();
		return getEndDate().getTimeInMillis() - start;
	}

	/** The element's number in its project: its place in the project's list of elements, from 1; 0 without a project. */
	public int getId() {
		return project == null ? 0 : project.getAllElements().indexOf(this) + 1;
	}

	/** How far the element has come now, in percent: 0 before its start, 100 from its end on. */
	public int getProgress() {
		long duration = getDuration();
		long done = System.currentTimeMillis() - (getEndDate().getTimeInMillis() - duration);
		if (duration <= 0)
			return done < 0 ? 0 : 100;
		return (int) Math.max(0, Math.min(100, done * 100 / duration));
	}

	/** The element's kind, as a text: its type name. */
	public Messages getCategory() {
		return new Messages(null, getTypeName());
	}

	public String formatStart(String pattern) {
		return startDate == null ? "" : DateFormatter.format(startDate.getTime(), pattern);
	}

	public String formatEnd(String pattern) {
		return DateFormatter.format(getEndDate().getTime(), pattern);
	}

	/** The elements this one waits for, then those waiting for it. */
	public List<GanttElement> getLinkedTasks() {
		List<GanttElement> linked = new ArrayList<>(successors);
		for (GanttElement e : predecessors) {
			if (!linked.contains(e))
				linked.add(e);
		}
		return linked;
	}

	public Calendar getScheduledStart() {
		return scheduledStart;
	}

	/** When this element can start: the latest end of the elements it waits for, else its own start. */
	public Calendar getBaseDate() {
		Calendar base = null;
		for (GanttElement e : successors) {
			Calendar end = e.getEndDate();
			if (end != null && (base == null || end.after(base)))
				base = end;
		}
		if (base == null)
			base = startDate != null ? startDate : scheduledStart;
		return (Calendar) base.clone();
	}

	/** The span from the scheduled start to the end. */
	public CalendarRange computeSchedule() {
		return new CalendarRange((Calendar) scheduledStart.clone(), (Calendar) getEndDate().clone());
	}

	/** Schedules again the elements waiting for this one, now that it spans the given range. */
	public void applySchedule(CalendarRange range) {
		for (GanttElement e : new ArrayList<>(predecessors)) {
			if (e != this)
				e.validate();
		}
	}

	public List<GanttElement> getSuccessors() {
		return successors;
	}

	public List<GanttElement> getPredecessors() {
		return predecessors;
	}

	public void addSuccessor(GanttElement e) {
		if (!successors.contains(e))
			successors.add(e);
	}

	public void removePredecessor(GanttElement e) {
		predecessors.remove(e);
	}

	/** Notes that e waits for this element. */
	public void linkAsSuccessor(GanttElement e) {
		if (!predecessors.contains(e))
			predecessors.add(e);
	}

	/** Drops e from the elements linked to this one. */
	public void linkAsPredecessor(GanttElement e) {
		predecessors.remove(e);
	}

	public boolean isConflicting() {
		return !issues.isEmpty();
	}

	/** The problems found with the dates. */
	public PropertyMap getDisplaySettings() {
		return issues;
	}

	/** The element's length as text. */
	public String getMilestoneText() {
		return DialogUtils.formatDuration(getDuration());
	}

	public boolean setY(int y) {
		this.y = y;
		return true;
	}

	public int getY() {
		return y;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** Writes the name, the row and the start and end times. */
	public void write(DataOutputStream s, String projectRoot, boolean includePreset, Path root) {
		try {
			s.writeUTF(name == null ? "" : name);
			s.writeInt(y);
			s.writeLong(startDate != null ? startDate.getTimeInMillis() : -1L);
			s.writeLong(endDate.getTimeInMillis());
		} catch (IOException e) {
			Log.logger.debug(Log.format(e));
		}
	}

	public void writeLegacy(DataOutputStream s, String entryName, boolean includePreset, Path root) {
		write(s, entryName, includePreset, root);
	}

	/** Reads what write wrote; nothing without a stream. */
	public void read(DataInputStream s, String entryName) {
		if (s == null)
			return;
		try {
			name = s.readUTF();
			y = s.readInt();
			long start = s.readLong();
			if (start >= 0) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(start);
				setStartDate(c);
			}
			endDate.setTimeInMillis(s.readLong());
		} catch (IOException e) {
			Log.logger.debug(Log.format(e));
		}
	}

	/** Schedules the element again from what it depends on. */
	public abstract void validate();

	/** Paints (or, not painting, only hit-tests against p0) the element's row header; true when p0 is on it. */
	public abstract boolean paintHeader(boolean paint, Point2 p0, Graphics2D g, Calendar slotDate, TimeContext context,
			PaintState state, int reservedWidth);

	/** Paints (or only hit-tests) the element's bar on the timeline; true when p0 is on it. */
	public abstract boolean paintTimeline(boolean paint, Point2 p0, Graphics2D g, Calendar slotDate,
			TimeContext context, PaintState state, int reservedWidth);

	/** Writes the element when it is selected; tells whether it was. */
	public abstract boolean writeSelected(DataOutputStream stream);

	public abstract String describe();

	public abstract List<Result> getActions(PopupMenu menu);

	public abstract String getTypeName();
}
