package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class UpdateActionListenerTest {

	@Test
	void updateRunsTheQueuedCommands() {
		App2 app = new App2();
		List<CommandType> fired = new ArrayList<>();
		app.addCommandListener((command, argument) -> fired.add(command));
		Workspace workspace = new Workspace();
		workspace.queueCommand(CommandType.UPDATE_3DVIEW, null);
		JButton button = new JButton();
		button.addActionListener(new UpdateActionListener(workspace, null, "", button));
		button.doClick();
		assertEquals(List.of(CommandType.UPDATE_3DVIEW), fired);
		button.doClick();
		assertEquals(1, fired.size());
	}
}
