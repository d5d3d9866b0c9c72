package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class ClearIfSetListenerTest {

	@Test
	void clickClearsTheEditorsValue() {
		Editor editor = new Editor();
		editor.valueHolder.setValue("x");
		JButton button = new JButton();
		button.addActionListener(new ClearIfSetListener(editor, null, "", button));
		button.doClick();
		assertNull(editor.valueHolder.getValue());
	}
}
