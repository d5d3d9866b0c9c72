package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class ResetActionListenerTest {

	@Test
	void clickPutsTheCurrentHubsActionsBack() {
		Action action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
			}
		};
		action.setEnabled(false);
		action.putValue(Action.SELECTED_KEY, Boolean.TRUE);
		ActionHub.current.add(action);
		JButton button = new JButton();
		button.addActionListener(new ResetActionListener(ActionHub.current, null, "", button));
		button.doClick();
		assertTrue(action.isEnabled());
		assertEquals(Boolean.FALSE, action.getValue(Action.SELECTED_KEY));
	}
}
