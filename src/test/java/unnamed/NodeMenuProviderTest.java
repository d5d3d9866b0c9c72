package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

class NodeMenuProviderTest {

	@Test
	void menuOpensTheItemAndWithDetectionSwitchesItOff() {
		Context2 context = Context2.getInstance();
		FailedSource item = new FailedSource(context, null);
		item.name = "Front";
		NodeMenuProvider provider = new NodeMenuProvider(new ItemGroup2(context, null, i -> true), item);
		assertEquals("Front", provider.getProperty("name"));

		// detection off, no title (a title stops the menu: its prefix is hidden): the open entry alone
		List<Result> entries = provider.buildMenuItems(null);
		assertEquals(1, entries.size());
		((MenuAction) entries.get(0)).run();
		assertSame(item, Application.getInstance().getSelectedNode());

		FeatureFlag.PLATINE_DETECTION.setEnabled(true);
		try {
			entries = provider.buildMenuItems(null);
			assertEquals(5, entries.size());
			((MenuAction) entries.get(entries.size() - 1)).run();
			assertFalse(item.isEnabled());
		} finally {
			FeatureFlag.PLATINE_DETECTION.setEnabled(false);
		}
	}
}
