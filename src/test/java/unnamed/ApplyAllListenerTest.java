package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class ApplyAllListenerTest {

	@Test
	void clickAppliesOnlyThePendingEntries() {
		ProjectEntry changed = new ProjectEntry("a");
		ProjectEntry untouched = new ProjectEntry("b");
		changed.change("c");
		Project.getInstance().getEntries().add(changed);
		Project.getInstance().getEntries().add(untouched);
		try {
			JButton button = new JButton();
			button.addActionListener(new ApplyAllListener(Project.getInstance().getDocument(), null, "", button));
			button.doClick();
			assertEquals("c", changed.getValue());
			assertFalse(changed.isPending());
			assertEquals("b", untouched.getValue());
		} finally {
			Project.getInstance().getEntries().clear();
		}
	}
}
