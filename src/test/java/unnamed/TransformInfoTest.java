package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TransformInfoTest {

	@Test
	void pageShowsTheTransformRowsAndCountsThePage() {
		TransformInfo info = new TransformInfo();
		info.transform.m01 = 2;
		info.transform.m21 = 3;
		int before = CounterHelper.getCount();

		Page page = (Page) info.createObject(false, null, null, true, false);

		// the first two rows share the (emptied) key "", so the second column is what stays
		assertEquals("2.0 1.0 3.0", page.getProperties().get(""));
		assertTrue(page.isExpanded());
		assertEquals(before + 1, CounterHelper.getCount());
	}
}
