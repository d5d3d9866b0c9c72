package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class MenuBuilder2Test {

	@Test
	void presetMenuOffersItsActionsAndTheOthersNeedTheMainWindow() {
		App2 app = new App2();
		PopupMenu menu = new PopupMenu(new JPanel(), new Preset("route"), 0, 0);

		assertEquals(3, MenuBuilder2.trackMenuItems(menu, app).size());
		FeatureFlag.MY4D_EXTENDED.setEnabled(true);
		List<Result> items = MenuBuilder2.trackMenuItems(menu, app);
		assertEquals(5, items.size());
		assertTrue(((MenuAction) items.get(0)).isEnabled());
		assertFalse(((MenuAction) items.get(0)).isHighlighted());
		assertTrue(MenuBuilder2.trackMenuItems(menu.bind(null), app).isEmpty());

		assertNull(MenuBuilder2.playbackMenuItems(menu, app));
		assertNull(MenuBuilder2.clipMenuItems(menu, app));
		assertNull(MenuBuilder2.itemMenuItems(menu, app));
		assertNull(MenuBuilder2.sourceMenuItems(menu, app));
	}
}
