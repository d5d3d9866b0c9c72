package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geom.Point2;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.junit.jupiter.api.Test;

class GanttTaskTest {

	private static final long DAY = 24L * 3600 * 1000;

	private static GanttProject project() {
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(1_700_000_000_000L);
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(start.getTimeInMillis() + 10 * DAY);
		return new GanttProject("p", new TimelineLayout(40, 100, 16), start, end);
	}

	private static Preset route(long... durations) {
		Preset p = new Preset("r");
		for (int i = 0; i < durations.length; i++)
			p.getRecords().add(new RouteRecord(i, new Point3d(i, 0, 0), 0, "", durations[i], ""));
		return p;
	}

	@Test
	void scheduleStartsAtProjectStartPlusShiftAndLastsTheRoute() {
		GanttProject p = project();
		GanttTask t = new GanttTask(p);
		t.setResource(route(1000, 2000));
		t.setShiftMillis(5000);
		long start = p.getCalendarRange().getStart().getTimeInMillis();
		assertEquals(start + 5000, t.getStartDate().getTimeInMillis());
		assertEquals(start + 8000, t.getEndDate().getTimeInMillis());
	}

	@Test
	void taskWithPredecessorStartsWhenItEndsAndFollowsIt() {
		GanttProject p = project();
		GanttTask a = new GanttTask(p);
		a.setResource(route(DAY));
		a.setShiftMillis(0);
		GanttTask b = new GanttTask(p);
		b.setSchedule(1000, "b", route(500), null, new PropertyMap(), null, List.of(a));
		assertEquals(a.getEndDate().getTimeInMillis() + 1000, b.getStartDate().getTimeInMillis());
		a.setShiftMillis(DAY);
		assertEquals(a.getEndDate().getTimeInMillis() + 1000, b.getStartDate().getTimeInMillis());
	}

	@Test
	void writtenTaskReadsBack() throws Exception {
		GanttProject p = project();
		GanttTask t = new GanttTask(p);
		t.setName("move");
		t.setShiftMillis(1234);
		t.setAnchorTransform(new geom.Matrix4());
		t.setNote(new FieldOption(ObjectType.STRUCTURE, "", 0L, 1, 2, 3, false, "", true));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		t.write(new DataOutputStream(bytes), "x", false, null);

		GanttTask u = new GanttTask(p);
		u.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "x");
		assertEquals("move", u.getName());
		assertEquals(1234, u.getShiftMillis());
		assertEquals(new geom.Vector33(1, 2, 3), u.getNoteVector());
	}

	@Test
	void clickOnBarSelectsTheTask() {
		GanttProject p = project();
		GanttTask t = new GanttTask(p);
		t.setResource(route(2 * DAY));
		t.setShiftMillis(DAY);
		t.setY(0);
		BufferedImage img = new BufferedImage(1100, 40, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		PaintState state = new PaintState();
		state.eventId = MouseEvent.MOUSE_CLICKED;
		state.button = MouseEvent.BUTTON1;
		TimeContext ten_days = new TimeContext(10 * DAY);
		Calendar slot = p.getCalendarRange().getStart();
		// the bar spans days 1 to 3 of 10 on 1000 px after the 100 px header
		assertFalse(t.paintTimeline(true, new Point2(150, 20), g, slot, ten_days, state, 1100));
		assertNull(state.selected);
		assertTrue(t.paintTimeline(true, new Point2(250, 20), g, slot, ten_days, state, 1100));
		assertSame(t, state.selected);
		g.dispose();
	}

	@Test
	void playingMovesTheTargetAlongTheRoute() {
		GanttProject p = project();
		GanttTask t = new GanttTask(p);
		Preset r = new Preset("r");
		r.getRecords().add(new RouteRecord(0, new Point3d(0, 0, 0), 0, "", 1000, ""));
		r.getRecords().add(new RouteRecord(1, new Point3d(10, 0, 0), 0, "", 1000, ""));
		t.setResource(r);
		t.setShiftMillis(0);
		geom.Matrix4[] placed = new geom.Matrix4[1];
		t.setTarget(new Document2() {
			public String getName() {
				return "box";
			}

			public long getTimestamp() {
				return 0;
			}

			public PropertyMap getDefaultAttributes() {
				return new PropertyMap();
			}

			public geom.Matrix4 getDefaultTransform() {
				return new geom.Matrix4();
			}

			public geom.Matrix4 applyTransform(geom.Matrix m, PropertyMap a, boolean rel, boolean notify, boolean rec) {
				return placed[0] = new geom.Matrix4(m);
			}

			public geom.Matrix4 applyAnchorTransform(geom.Matrix m, PropertyMap a, boolean notify, boolean rec) {
				return applyTransform(m, a, false, notify, rec);
			}
		});
		long start = t.getStartDate().getTimeInMillis();

		assertTrue(t.applyAt(start, start + 500, null, false));
		assertEquals(5, placed[0].m03, 1e-5);
		t.applyAt(start, start + 1500, null, false);
		assertEquals(10, placed[0].m03, 1e-5);
	}
}
