package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class QuantityPanelTest {

	@AfterEach
	void reset() {
		LengthUnit.setCurrent(LengthUnit.METRE);
		UnitKind.LENGTH.getNotifier().deleteObservers();
		UnitKind.ANGLE.getNotifier().deleteObservers();
		Registry2.setPolicy(null);
		ArrowOverlay.getInstance().mode = UnitMode.DEFAULT;
		QuantityPanel.setSuppressed(false);
	}

	@Test
	void valueIsGivenInMetresOrRadiansAndSpinnerChangesReachTheListeners() throws Exception {
		EventQueue.invokeAndWait(() -> {
			LengthUnit.setCurrent(LengthUnit.CENTIMETER);
			QuantityPanel length = new QuantityPanel(Context2.getInstance(), "", 1, 3, UnitMode.TRANSLATE);
			List<ValueEvent> events = new ArrayList<>();
			length.addValueListener(new ValueListener() {
				public void onAdded(ValueEvent e) {
				}

				public void onRemoved(ValueEvent e) {
				}

				public void valueChanged(ValueEvent e) {
					events.add(e);
				}
			});
			length.display.getSpinner().setValue(250.0);
			assertEquals(2.5, length.getValue(), 1e-9);
			assertEquals(1, events.size());
			assertSame(length, events.get(0).getSource());

			UnitKind.ANGLE.getSettings().get(0).setFormatter(AngleUnit.DEGREE, false);
			try {
				QuantityPanel angle = new QuantityPanel(Context2.getInstance(), "", 1, 3, UnitMode.ROTATE);
				angle.display.getSpinner().setValue(90.0);
				assertEquals(Math.PI / 2, angle.getValue(), 1e-9);
				QuantityPanel.setSuppressed(true);
				assertEquals(Math.PI / 2, angle.getValue(), 1e-9, "radians taken as metres keep their number");
			} finally {
				UnitKind.ANGLE.getSettings().get(0).setFormatter(AngleUnit.RADIAN, false);
			}
		});
	}

	@Test
	void aUnitChangeRebuildsTheSpinnerWithItsAmountThenStopsAtTheHiddenLabel() throws Exception {
		EventQueue.invokeAndWait(() -> {
			QuantityPanel panel = new QuantityPanel(Context2.getInstance(), "", 1, 3, UnitMode.TRANSLATE);
			Object before = panel.display.getSpinner();
			panel.display.getSpinner().setValue(4.0);
			LengthUnit.setCurrent(LengthUnit.MILLIMETER);
			assertThrows(NullPointerException.class,
					() -> UnitKind.LENGTH.getSettings().get(0).setFormatter(LengthUnit.MILLIMETER, true));
			assertNotSame(before, panel.display.getSpinner());
			assertEquals(0.004, panel.getValue(), 1e-9);
		});
	}

	@Test
	void minusAndPlusStopAtTheHiddenAxisKeysAndTogglesAtTheHiddenLabel() throws Exception {
		EventQueue.invokeAndWait(() -> {
			QuantityPanel panel = new QuantityPanel(Context2.getInstance(), "", 1, 3, UnitMode.TRANSLATE);
			List<JButton> buttons = ComponentSearch.find(panel, JButton.class);
			JButton minus = buttons.stream().filter(b -> !(b.getParent() instanceof javax.swing.JSpinner)).findFirst().get();
			minus.doClick(); // no scene object worked on: nothing to move
			Registry2.setPolicy(new Model(Context2.getInstance()));
			minus.doClick(); // the arrows are in no mode: nothing to move
			ArrowOverlay.getInstance().mode = UnitMode.TRANSLATE;
			assertThrows(NullPointerException.class, minus::doClick);
			assertThrows(NullPointerException.class, () -> ComponentSearch.find(panel, JToggleButton.class).get(1).doClick());
		});
	}
}
