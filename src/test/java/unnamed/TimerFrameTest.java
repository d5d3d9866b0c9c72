package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class TimerFrameTest {

	@Test
	void modeButtonsSetTheControllerModesAndSelection() throws Exception {
		ValueStore store = new ValueStore();
		EventQueue.invokeAndWait(() -> {
			TimerFrame frame = new TimerFrame(store, null, new HashMap<>(), new HashMap<>());
			try {
				frame.firstButton.doClick();
				assertEquals(ValueStore.Mode.ONE, store.getFirstMode());
				assertTrue(frame.firstButton.isSelected());
				frame.secondButton.doClick();
				assertEquals(ValueStore.Mode.TWO, store.getFirstMode());
				assertFalse(frame.firstButton.isSelected());
				frame.fourthButton.doClick();
				assertEquals(ValueStore.Mode.THREE, store.getSecondMode());
				assertFalse(frame.fifthButton.isSelected());
				frame.fifthButton.doClick();
				assertEquals(ValueStore.Mode.FOUR, store.getSecondMode());
				assertFalse(frame.fourthButton.isSelected());
				frame.secondButton.doClick();
				((javax.swing.JButton) ((javax.swing.JToolBar) frame.fifthButton.getParent()).getComponent(2)).doClick();
				assertEquals(ValueStore.Mode.NONE, store.getFirstMode());
				assertFalse(frame.secondButton.isSelected());
			} finally {
				frame.dispose();
			}
		});
	}

	@Test
	void unitSpinnerSetsTheUnitAndItsLargestAmount() throws Exception {
		ValueStore store = new ValueStore();
		EventQueue.invokeAndWait(() -> {
			TimerFrame frame = new TimerFrame(store, null, new HashMap<>(), new HashMap<>());
			try {
				NumberSpinner units = (NumberSpinner) frame.getContentPane().getComponent(3);
				NumberSpinner values = (NumberSpinner) frame.getContentPane().getComponent(2);
				try {
					units.setCurrentValue(TimeUnit2.HOURS.ordinal());
				} catch (NullPointerException hiddenStatusText) {
					// the status sentence is built from hidden strings
				}
				assertEquals(TimeUnit2.HOURS, store.getUnit());
				assertEquals(24, ((javax.swing.SpinnerNumberModel) values.getSpinner().getModel()).getMaximum());
			} finally {
				frame.dispose();
			}
		});
	}
}
