package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class HtmlToolTipTest {

	@Test
	void styleSheetRegistersMarkersWhenNoneAreAndTipIsYellow() {
		Marker.setMarkers(null);
		assertNotNull(HtmlToolTip.buildStyleSheet("#ffffff"));
		assertEquals(3, Marker.getMarkers().length);
		assertEquals(Color.YELLOW, new HtmlToolTip(new JButton()).getBackground());
	}
}
