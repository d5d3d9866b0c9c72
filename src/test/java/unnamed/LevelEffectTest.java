package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.EventQueue;

import org.junit.jupiter.api.Test;

class LevelEffectTest {

	@Test
	void enqueuedFailureIsShownOnTheGaugeOfItsContext() throws Exception {
		GaugeWidget[] gauge = new GaugeWidget[1];
		EventQueue.invokeAndWait(() -> {
			gauge[0] = new GaugeWidget(true);
			gauge[0].setCaption("busy");
		});
		LevelEffect.enqueue(new Context(gauge[0]), Phase.DETECT, Status.DONE_FAIL, null, "no fit");
		EventQueue.invokeAndWait(() -> {
		});
		// the failure's labels are hidden strings: the shown text is empty
		assertEquals("", gauge[0].getLabel().getText());
	}
}
