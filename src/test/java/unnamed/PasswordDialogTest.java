package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class PasswordDialogTest {

	/** Opens the dialog, lets the user act once it shows, returns what showPassword gives back. */
	private String run(Consumer<PasswordDialog> user) throws Exception {
		AtomicReference<String> result = new AtomicReference<>();
		EventQueue.invokeAndWait(() -> {
			PasswordDialog dialog = new PasswordDialog(null);
			Timer t = new Timer(300, e -> user.accept(dialog));
			t.setRepeats(false);
			t.start();
			result.set(dialog.showPassword());
			assertFalse(dialog.isDisplayable());
		});
		return result.get();
	}

	@Test
	void okReturnsTheTypedPasswordCutToEightChars() throws Exception {
		String pw = run(d -> {
			d.passwordField.setText("abcdefghij");
			// the length limit runs after the document change, so press OK after it
			EventQueue.invokeLater(() -> EventQueue.invokeLater(() -> d.getRootPane().getDefaultButton().doClick()));
		});
		assertEquals("abcdefgh", pw);
	}

	@Test
	void enterInTheFieldReturnsThePassword() throws Exception {
		assertEquals("pw1", run(d -> {
			d.passwordField.setText("pw1");
			d.passwordField.postActionEvent();
		}));
	}

	@Test
	void cancelAndEscapeClearThePassword() throws Exception {
		assertEquals("", run(d -> {
			d.passwordField.setText("secret");
			JButton ok = d.getRootPane().getDefaultButton();
			((JButton) ok.getParent().getComponent(0)).doClick();
		}));
		assertEquals("", run(d -> {
			d.passwordField.setText("secret");
			d.escapeAction.actionPerformed(null);
		}));
	}
}
