package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PointCloudNodeTest {

	@Test
	void pointSizeFollowsTheContext() {
		PointCloudNode.setAntialias(true);
		new Context2().setPointSize(4.0f);
		assertEquals(4.0f, PointCloudNode.getPointAttributes().getPointSize());
		assertTrue(PointCloudNode.isAntialias());
	}

}
