package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SplitCompareViewTest {

	@Test
	void runThenConfirmCompletesTrueAndUnbinds() throws Exception {
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		CountDownLatch ran = new CountDownLatch(1);
		CountDownLatch unbound = new CountDownLatch(1);
		AtomicReference<JButton> button = new AtomicReference<>();
		AtomicReference<ImagePanel> shown = new AtomicReference<>();
		Record record = new Record() {
			@Override
			public void run(ImagePanel left, ImagePanel right, JButton runButton, JLabel statusLabel) {
				left.setImage(image);
				shown.set(left);
				button.set(runButton);
				runButton.setEnabled(true);
				ran.countDown();
			}

			@Override
			public void unbind(ImagePanel left, ImagePanel right) {
				left.setImage(null);
				unbound.countDown();
			}
		};
		AtomicReference<Future<Boolean>> result = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> result.set(new SplitCompareView().evaluateAsync(record)));
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		assertSame(image, shown.get().getImage());
		SwingUtilities.invokeAndWait(() -> button.get().doClick());
		assertTrue(result.get().get(5, TimeUnit.SECONDS));
		assertTrue(unbound.await(1, TimeUnit.SECONDS));
		assertEquals(0, button.get().getActionListeners().length);
	}
}
