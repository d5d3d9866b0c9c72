package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class LevelItemGroupTest {

	static Element3 element(String name, Options document) {
		Element3 e = new Element3() {
			public String getName() {
				return name;
			}

			public Options getOptions() {
				return document;
			}

			public boolean write(FileFormat format, Path target, MessageView view) {
				return false;
			}
		};
		ItemFactory.add(e);
		return e;
	}

	@Test
	void groupKeepsTheFirstElementOfTheLevelInEachDocument() {
		Options a = new Options(), b = new Options(), c = new Options();
		element("other", a);
		Element3 inA = element("L1", a);
		element("L1", a);
		Element3 inB = element("L1", b);
		LevelItemGroup g = new LevelItemGroup("L1", new ArrayList<>(List.of(b, a, c)));

		assertSame(inB, g.getFirstEntry());
		assertEquals(2, g.getValue(PropertyKey3.NUM_CAMPAIGNS));
		assertEquals(List.of(b, a), g.getValue(PropertyKey3.CAMPAIGN_LIST));
		TreeNode root = g.buildRoot(true);
		assertEquals(3, root.getChildCount());
		assertSame(inA, ((ElementView) ((NodeWalker) root.getChildAt(2)).getElement()).getElement());

		Archive locator = new Archive(Path.of("x.jpg"), null);
		assertFalse(g.matchesFilter(locator));
		locator.setFeature(new LocalizedFeature() {
			public FeatureData getData() {
				return null;
			}

			public Element3 getElement() {
				return inA;
			}
		});
		assertTrue(g.matchesFilter(locator));
	}

	@Test
	void groupWithoutTheLevelHasNoEntry() {
		LevelItemGroup g = new LevelItemGroup("none", new ArrayList<>(List.of(new Options())));
		assertThrows(NoSuchElementException.class, g::getFirstEntry);
		assertNull(g.getValue(PropertyKey3.CAMPAIGN_LIST));
	}
}
