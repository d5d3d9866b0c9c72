package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class BasePanel2Test {

	static class CountingPanel extends BasePanel2 {
		int refreshes;

		CountingPanel() {
			super(null);
		}

		@Override
		public void refresh() {
			refreshes++;
			dirty = false;
		}
	}

	static ChangeEvent2 item() {
		return new Page(null, null);
	}

	@Test
	void refreshesOnlyForItsOwnTargetAndNotWhileBusy() {
		CountingPanel panel = new CountingPanel();
		ChangeEvent2 mine = item();
		ChangeEvent2 other = item();
		panel.setTarget(mine);
		assertTrue(panel.dirty);

		panel.refreshForEvent(new ModelEvent(ChangeType.STRUCTURE_MODIFIED, other));
		panel.refreshForEvent(new ModelEvent(ChangeType.STRUCTURE_MODIFIED, mine, true));
		assertEquals(0, panel.refreshes, "other items and silent events leave the panel alone");
		panel.refreshForEvent(new ModelEvent(ChangeType.STRUCTURE_MODIFIED, mine));
		panel.refreshForNotice(new Notice(new ModelEvent(ChangeType.STRUCTURE_MODIFIED, mine)));
		panel.refreshIfTarget(mine);
		assertEquals(3, panel.refreshes);

		panel.setBusy(true);
		panel.refreshIfTarget(mine);
		assertEquals(3, panel.refreshes, "a busy panel does not refresh");

		assertFalse(panel.replaceIfSame(other, other));
		assertTrue(panel.replaceIfSame(mine, other));
		assertSame(other, panel.target);
	}

	@Test
	void wrappedModelIsShownWithoutItsAssemblyList() {
		class WrappedModel extends Model implements TargetWrapper {
			WrappedModel() {
				super((Context2) null);
			}

			public TargetWrapper getInner() {
				return this;
			}
		}
		WrappedModel inner = new WrappedModel();
		inner.putProperty(ModelProperty.LIST_ASSEMBLY, "parts");
		CountingPanel panel = new CountingPanel();
		panel.setTarget(inner);
		assertSame(inner, panel.target);
		assertFalse(inner.getAttributes().containsKey(ModelProperty.LIST_ASSEMBLY.name()));
	}

	@Test
	void errorPanelShowsARedMessage() {
		JPanel base = BasePanel2.createErrorPanel();
		JPanel info = (JPanel) base.getComponent(0);
		JLabel label = (JLabel) info.getComponent(0);
		assertEquals(java.awt.Color.red, label.getForeground());
	}
}
