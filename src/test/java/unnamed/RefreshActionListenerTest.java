package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class RefreshActionListenerTest {

	@Test
	void clickRepaintsTheHostsContent() {
		AtomicInteger repaints = new AtomicInteger();
		PanelHost host = new PanelHost();
		host.content = new JPanel() {
			@Override
			public void repaint(long tm, int x, int y, int width, int height) {
				repaints.incrementAndGet();
			}
		};
		JButton button = new JButton();
		button.addActionListener(new RefreshActionListener(host, null, "", button));
		repaints.set(0);
		button.doClick();
		assertEquals(1, repaints.get());
	}
}
