package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BaseDialogFrameTest {

	static class Probe extends BaseDialogFrame {
		final List<String> calls = new ArrayList<>();

		Probe(byte flags) {
			super("probe", flags);
		}

		@Override
		protected void onTopPanelBuilt() {
			calls.add("top");
		}

		@Override
		protected void onMiddlePanelBuilt() {
			calls.add("middle");
		}

		@Override
		protected void onOk() {
			calls.add("ok");
		}

		@Override
		protected void onCancel() {
			calls.add("cancel");
		}
	}

	@Test
	void flagsChooseThePanelsAndButtonsCallTheHooks() throws Exception {
		EventQueue.invokeAndWait(() -> {
			Probe frame = new Probe((byte) (BaseDialogFrame.FLAG_MIDDLE | BaseDialogFrame.FLAG_BOTTOM));
			frame.buildContent();
			assertEquals(List.of("middle"), frame.calls);
			assertSame(frame.getContentPane(), frame.getBottomPanel().getParent());
			frame.setVisible(true);
			frame.okButton.doClick();
			assertFalse(frame.isVisible());
			frame.setVisible(true);
			frame.cancelButton.doClick();
			assertFalse(frame.isVisible());
			assertEquals(List.of("middle", "ok", "cancel"), frame.calls);
			assertEquals(3, frame.getBottomPanel().getComponentCount());
			frame.dispose();
		});
	}

	@Test
	void stateCodeIs88OnlyWhileTheStateIsZero() {
		assertEquals(88, BaseDialogFrame.stateCode());
		BaseDialogFrame.setStateCode(1);
		assertEquals(0, BaseDialogFrame.stateCode());
		BaseDialogFrame.setStateCode(0);
	}

	@Test
	void mainOpensTheFrame() throws Exception {
		BaseDialogFrame.main(new String[0]);
		EventQueue.invokeAndWait(() -> {
		});
		boolean shown = false;
		for (Window w : Window.getWindows()) {
			if (w instanceof BaseDialogFrame && w.isVisible()) {
				shown = true;
				assertEquals(3, ((BaseDialogFrame) w).getBottomPanel().getComponentCount());
				w.dispose();
			}
		}
		assertTrue(shown);
	}
}
