package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import geom.Matrix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageExporterTest {

	@Test
	void layerOfMszImportScalesThenRotatesThenMovesByTheItem(@TempDir Path dir) {
		Path src = dir.resolve("a.msz");
		Matrix rot = new Matrix();
		rot.rotZ(Math.PI / 2);
		ItemRecord.create(src, Format.ImportedFiles, null).setRotation(rot);
		Item item = new Item("spec");
		Matrix move = new Matrix();
		move.setTranslation(new Vector3d(10, 0, 0));
		item.setTransform(move);

		Point3d p = new Point3d(1, 0, 0);
		ImageExporter.makeLayer(FileFormat.MSZ, src, item, 2.0, null).transform(p);
		assertEquals(10, p.x, 1e-9);
		assertEquals(2, p.y, 1e-9);

		Point3d q = new Point3d(1, 0, 0);
		ImageExporter.makeLayer(FileFormat.OBJ, src, item, 2.0, null).transform(q);
		assertEquals(12, q.x, 1e-9);
		assertEquals(0, q.y, 1e-9);
	}

	@Test
	void saveWritesTheElementWhereTheUserChose(@TempDir Path dir) throws Exception {
		Path[] written = new Path[1];
		String[] proposed = new String[1];
		Element3 element = new Element3() {
			public String getName() {
				return "part:1";
			}

			public Options getOptions() {
				Options o = new Options();
				o.setPath(dir.resolve("doc.vsz"));
				return o;
			}

			public boolean write(FileFormat format, Path target, MessageView view) {
				written[0] = target;
				return true;
			}
		};
		Thread closer = new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				for (Window w : Window.getWindows()) {
					JFileChooser c = find(w);
					if (c != null && w.isShowing()) {
						SwingUtilities.invokeLater(() -> {
							proposed[0] = c.getSelectedFile().getParent() + "|" + c.getSelectedFile().getName();
							c.setSelectedFile(new File(dir.toFile(), "out"));
							c.approveSelection();
						});
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.start();
		assertTrue(ImageExporter.save(FileFormat.MSZ, element, new MessageView() { }));
		closer.join();
		assertEquals(dir + "|part_1", proposed[0]);
		assertEquals(dir.resolve("out.msz"), written[0]);
		assertEquals(dir, Paths2.getLastSaveDirectory());
	}

	private static JFileChooser find(Component c) {
		if (c instanceof JFileChooser f)
			return f;
		if (c instanceof Container k)
			for (Component child : k.getComponents()) {
				JFileChooser f = find(child);
				if (f != null)
					return f;
			}
		return null;
	}
}
