package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ToolbarPanel2Test {

	private ViewContext view;
	private JToolBar bar;

	private void build(boolean detection) throws Exception {
		FeatureFlag.PLATINE_DETECTION.setEnabled(detection);
		SwingUtilities.invokeAndWait(() -> {
			view = new ViewContext();
			bar = new ToolbarPanel2(view).getToolBar();
		});
	}

	@AfterEach
	void tearDown() {
		FeatureFlag.PLATINE_DETECTION.setEnabled(false);
	}

	/** The toolbar's button that runs an action of the given class. */
	private AbstractButton button(Class<? extends ActionListener> type) {
		for (AbstractButton b : ComponentSearch.find(bar, AbstractButton.class)) {
			for (ActionListener l : b.getActionListeners()) {
				if (type.isInstance(l)) {
					return b;
				}
			}
		}
		throw new AssertionError(type.getSimpleName());
	}

	private void click(Class<? extends ActionListener> type) throws Exception {
		SwingUtilities.invokeAndWait(() -> button(type).doClick());
	}

	private boolean[] options() {
		return new boolean[] { view.isOptionOne(), view.isOptionTwo(), view.isOptionThree(), view.isOptionFour(),
				view.isOptionFive(), view.isOptionSix() };
	}

	@Test
	void optionRadiosFlipTheirOptionsAndShowTheirState() throws Exception {
		build(false);
		assertArrayEquals(new boolean[] { true, true, true, false, false, false }, options());
		assertEquals(view.isDataEnabled(), button(ToggleFourthOptionAction.class).isSelected());
		int[] refreshes = new int[1];
		view.addObserver(new ModelObserver() {
			@Override
			public void handleModelEvent(ModelEvent event) {
				refreshes[0]++;
			}
		});
		click(ToggleOptionAction.class);
		click(ToggleSecondOptionAction.class);
		click(ToggleThirdOptionAction.class);
		click(ToggleFourthOptionAction.class);
		click(ToggleFifthOptionAction.class);
		click(ToggleSixthOptionAction.class);
		assertArrayEquals(new boolean[] { false, false, false, true, true, true }, options());
		assertTrue(view.isDataEnabled());
		// options two and six change silently, the others redraw the view
		assertEquals(4, refreshes[0]);
	}

	@Test
	void actionButtonsNeedDetectionSwitchedOn() throws Exception {
		build(false);
		assertFalse(button(RefreshAction.class).isEnabled());
		assertFalse(button(ApplyAction.class).isEnabled());
		assertTrue(button(ClearAction.class).isEnabled());
	}

	@Test
	void applyClearResetAndReload() throws Exception {
		build(true);
		click(ToggleFifthOptionAction.class);
		click(ApplyAction.class);
		click(ToggleSixthOptionAction.class);
		click(ClearAction.class);
		assertArrayEquals(new boolean[] { true, true, true, false, true, false }, options());
		click(ResetAction.class);
		assertArrayEquals(new boolean[] { true, true, true, false, false, false }, options());
		click(ToggleOptionAction.class);
		click(ClearAction.class);
		assertTrue(view.isOptionOne(), "reset is applied");

		FailedSource item = new FailedSource();
		view.setItem(item);
		item.setDirty(false);
		int[] refreshes = new int[1];
		view.addObserver(new ModelObserver() {
			@Override
			public void handleModelEvent(ModelEvent event) {
				refreshes[0]++;
			}
		});
		click(RefreshAction.class);
		assertEquals(1, refreshes[0]);
		click(ReloadAction.class);
		assertEquals(2, refreshes[0]);
		assertTrue(item.hasAction(), "the item waits to be worked out again");
	}

	@Test
	void inputSwitchesSetTheViewsInputs() throws Exception {
		build(false);
		List<JRadioButton> radios = ComponentSearch.find(bar, JRadioButton.class);
		SwingUtilities.invokeAndWait(() -> radios.get(1).doClick());
		assertEquals(1, view.getSwitcherId());
		assertEquals(2, view.getAutoInput());
		SwingUtilities.invokeAndWait(() -> radios.get(2).doClick());
		assertEquals(2, view.getSwitcherId());
		assertEquals(2, view.getSwitcherInput());
		assertEquals(2, view.getAutoInput());
	}
}
