package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ColorLengthPickerTest {

	@Test
	void parentChangeReachesChildAndLengthIsKeptInMillimetres() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ColorLengthPicker parent = new ColorLengthPicker(null, LengthUnit.MILLIMETER.create(10), Color.RED, null);
			ColorLengthPicker child = new ColorLengthPicker(null, new Measure<LengthUnit>(LengthUnit.CENTIMETER, 2), Color.BLUE, parent);
			assertEquals(20f, child.getOwnLength().floatValue(), 1e-4);
			AtomicInteger changes = new AtomicInteger();
			child.addListener(e -> changes.incrementAndGet());
			parent.setLength(LengthUnit.MILLIMETER.create(30));
			assertEquals(1, changes.get());
			JPanel panel = new JPanel();
			child.addControls(panel, null);
			JButton colour = (JButton) panel.getComponent(2);
			assertEquals(Color.BLUE, colour.getBackground());
		});
	}
}
