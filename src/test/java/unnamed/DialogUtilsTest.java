package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geom.Matrix4;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DialogUtilsTest {

	@BeforeEach
	void resetMode() {
		DialogUtils.setMode(0);
	}

	@Test
	void transformRowShowsTranslationAndDifference() {
		JPanel panel = new JPanel();
		Matrix4 m = new Matrix4();
		m.m03 = 1.23456f;
		m.m13 = -2f;
		m.m23 = 3.5f;
		AtomicInteger line = new AtomicInteger(4);
		ActionBinder row = DialogUtils.addTransformRow(panel, "Position", "d", m, line);
		assertEquals("1.234", row.first.getText());
		assertEquals("-2.0", row.second.getText());
		assertEquals("3.5", row.third.getText());
		assertTrue(row.firstDiff.getText().endsWith("0.0"));
		assertSame(m, row.matrix);
		assertEquals(6, line.get());
		assertEquals(7, panel.getComponentCount());

		ActionBinder empty = DialogUtils.addTransformRow(new JPanel(), "Position", "d", (Matrix4) null, line);
		assertEquals("", empty.first.getText());
		assertNull(empty.firstDiff, "no matrix: no difference shown");
	}

	@Test
	void optionRowCheckBoxesDriveTheFields() {
		JPanel panel = new JPanel();
		FilterRule rule = DialogUtils.addOptionRow(panel, "Roll", 1);
		rule.subEnabledBox.setSelected(false);
		rule.subEnabledBox.doClick();
		assertTrue(rule.field1.isEnabled() && rule.field2.isEnabled() && rule.field3.isEnabled());
		rule.enabledBox.doClick();
		assertFalse(rule.enabledBox.isSelected());
		assertFalse(rule.subEnabledBox.isEnabled());
		assertFalse(rule.subEnabledBox.isSelected());
		assertFalse(rule.field1.isEnabled());
		RowValues values = new RowValues();
		DialogUtils.readOptionRow(rule, values);
		assertEquals(0f, values.min, "a new row reads as zeros");
	}

	@Test
	void optionRowValuesRoundTrip() {
		FilterRule rule = DialogUtils.addOptionRow(new JPanel(), "Yaw", 2, "-90", "90", "15", true, true);
		RowValues values = new RowValues();
		DialogUtils.readOptionRow(rule, values);
		assertEquals("Yaw", values.name);
		assertEquals(-90f, values.min);
		assertEquals(15f, values.tickSpacing);

		values.enabled = true;
		values.visible = false;
		values.max = 45f;
		DialogUtils.writeOptionRow(values, rule);
		assertEquals("45.0", rule.field2.getText());
		assertTrue(rule.subEnabledBox.isEnabled());
		assertFalse(rule.field2.isEnabled());
	}

	@Test
	void durationsSplitIntoUnits() {
		long ms = 2 * 86400000L + 3 * 3600000L + 4 * 60000L + 5 * 1000L + 6;
		String[] numbers = DialogUtils.formatDuration(ms).split("\\D+");
		assertEquals(Arrays.asList("2", "3", "4", "5", "6"), Arrays.asList(numbers));
		assertEquals("", DialogUtils.formatDuration(0));
		assertEquals(TimeUnit2.DAY, DialogUtils.largestTimeUnit(ms));
		assertEquals(TimeUnit2.HOURS, DialogUtils.largestTimeUnit(3600000L));
		assertEquals(TimeUnit2.MINUTES, DialogUtils.largestTimeUnit(61000L));
		assertEquals(TimeUnit2.MILLISECONDS, DialogUtils.largestTimeUnit(999L));
		assertEquals(TimeUnit2.SECONDS, DialogUtils.largestTimeUnit(0L));
	}

	@Test
	void calendarFormatsDayMonthYearHourMinute() {
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.MARCH, 5, 14, 7);
		assertEquals("532026 147", DialogUtils.formatCalendar(c));
	}

	@Test
	void sortedMapWritesNamesInValueOrder() {
		HashMap<String, Integer> map = new HashMap<>();
		map.put("x", 3);
		map.put("y", 1);
		map.put("z", 2);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		assertTrue(DialogUtils.writeSortedMap(new DataOutputStream(bytes), map));
		assertEquals("yzx\n", bytes.toString());
	}

	@Test
	void arcTransformRotatesAboutTheEndPoint() {
		Matrix4 t = DialogUtils.arcTransform(0, 0, 1, 0, 1, 5);
		assertEquals(0f, t.m00, 1e-6);
		assertEquals(-1f, t.m01, 1e-6);
		assertEquals(1f, t.m10, 1e-6);
		// the end point (1, 0) stays where it is
		assertEquals(1f, t.m00 * 1 + t.m03, 1e-6);
		assertEquals(0f, t.m10 * 1 + t.m13, 1e-6);
	}
}
