package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import geom.Matrix;
import geom.Matrix4;
import geom.Vector3;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import transfer.DialogMode;
import unnamed.Document2;
import unnamed.LengthUnit;
import unnamed.Options;
import unnamed.PropertyMap;

class TransferDialogTest {

	/** An item the dialog moves; it keeps the transforms it is given. */
	static class Moved implements Document2 {
		final List<Matrix> applied = new ArrayList<>();

		public String getName() {
			return "item";
		}

		public long getTimestamp() {
			return 0;
		}

		public PropertyMap getDefaultAttributes() {
			return new PropertyMap();
		}

		public Matrix4 getDefaultTransform() {
			return new Matrix4();
		}

		public Matrix4 applyTransform(Matrix m, PropertyMap attributes, boolean relative, boolean notify, boolean record) {
			applied.add(new Matrix(m));
			return new Matrix4(m);
		}

		public Matrix4 applyAnchorTransform(Matrix m, PropertyMap attributes, boolean notify, boolean record) {
			return new Matrix4(m);
		}
	}

	private static List<JButton> buttons(Container c, List<JButton> found) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton) {
				found.add((JButton) child);
			} else if (child instanceof Container) {
				buttons((Container) child, found);
			}
		}
		return found;
	}

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	void importPlacementFollowsFieldsAndUnit() throws Exception {
		onEdt(() -> {
			TransferDialog d = new TransferDialog(null, null, new Options(), DialogMode.IMPORT);
			d.setOffset(new Vector3(1, 2, 3));
			d.setOrigin(new Vector3(10, 20, 30));
			d.setUnitX(LengthUnit.MILLIMETER);
			assertEquals(new Vector3(1, 2, 3), d.getOffset());
			assertEquals(new Vector3(10, 20, 30), d.getOrigin());
			assertEquals(LengthUnit.MILLIMETER, d.getUnitX());
			Matrix m = d.buildResult();
			assertEquals(0.001, m.getElement(0, 0), 1e-12);
			assertEquals(0.001, m.getElement(2, 2), 1e-12);
			// moved by the offset after the origin, scaled, is taken away
			assertEquals(1 - 0.01, m.getElement(0, 3), 1e-9);
			assertEquals(3 - 0.03, m.getElement(2, 3), 1e-9);
			d.dispose();
		});
	}

	@Test
	void okAcceptsAndEscapeCancels() throws Exception {
		onEdt(() -> {
			TransferDialog d = new TransferDialog(null, null, new Options(), DialogMode.IMPORT);
			List<JButton> b = buttons(d.getContentPane(), new ArrayList<>());
			b.get(b.size() - 1).doClick();
			assertEquals(0, d.getResult());
			assertFalse(d.isDisplayable());

			TransferDialog e = new TransferDialog(null, null, new Options(), DialogMode.IMPORT);
			e.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
					.actionPerformed(new ActionEvent(e, ActionEvent.ACTION_PERFORMED, null));
			assertEquals(2, e.getResult());
			assertFalse(e.isDisplayable());
		});
	}

	@Test
	void freeModeAppliesAndRevertsTheMove() throws Exception {
		onEdt(() -> {
			Moved item = new Moved();
			TransferDialog d = new TransferDialog(null, item, new Options(), DialogMode.FREE);
			d.setOffset(new Vector3(4, 5, 6));
			// the button row: view, revert, apply, OK
			List<JButton> b = buttons((Container) d.getContentPane().getComponent(1), new ArrayList<>());
			JButton revert = b.get(1), apply = b.get(2);
			apply.doClick();
			assertEquals(1, item.applied.size());
			assertEquals(4, item.applied.get(0).getElement(0, 3), 1e-9);
			assertEquals(6, item.applied.get(0).getElement(2, 3), 1e-9);
			revert.doClick();
			assertEquals(2, item.applied.size());
			assertEquals(0, item.applied.get(1).getElement(0, 3), 1e-9);
			d.dispose();
		});
	}
}
