package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;

import org.junit.jupiter.api.Test;

class PhaseEffectTest {

	@Test
	void queuedFailureIsShownOnTheGaugeOfItsContext() throws Exception {
		GaugeWidget[] gauge = new GaugeWidget[1];
		EventQueue.invokeAndWait(() -> {
			gauge[0] = new GaugeWidget(true);
			gauge[0].setCaption("busy");
		});
		PhaseEffect.queueFailure(new Context(gauge[0]));
		EventQueue.invokeAndWait(() -> {
		});
		// the failure's labels are hidden strings: the shown text is empty
		assertEquals("", gauge[0].getLabel().getText());
	}
}
