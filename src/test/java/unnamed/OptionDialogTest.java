package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class OptionDialogTest {

	@Test
	void takesTheKeysWhileShownAndGivesThemBackWhenClosed() throws Exception {
		JLabel content = new JLabel("x");
		AtomicReference<OptionDialog> ref = new AtomicReference<>();
		AtomicReference<KeyHandler> whileShown = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			OptionDialog dialog = new OptionDialog(null, new Messages("t")) {
				@Override
				public boolean isReady() {
					return true;
				}

				@Override
				protected void fillPanel(Component c, JPanel panel) {
					panel.add(c);
				}
			};
			dialog.initContent(content);
			ref.set(dialog);
		});
		OptionDialog dialog = ref.get();
		assertSame(dialog.getOptionPane(), dialog.getContentPane());
		assertEquals(2, dialog.getOptionPane().getOptions().length);
		assertSame(dialog.getOptionPane(), SwingUtilities.getAncestorOfClass(javax.swing.JOptionPane.class, content));

		Timer closer = new Timer(500, e -> {
			whileShown.set(Context2.getInstance().getKeyHandler());
			dialog.dispose();
		});
		closer.setRepeats(false);
		closer.start();
		dialog.setVisible(true);
		SwingUtilities.invokeAndWait(() -> { });
		assertSame(dialog, whileShown.get());
		assertNotEquals(dialog, Context2.getInstance().getKeyHandler());
	}
}
