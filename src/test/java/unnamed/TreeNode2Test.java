package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TreeNode2Test {

	@TempDir
	Path dir;

	@Test
	void loadersFillTheNodeAndItsTreeHoldsTheChildren() {
		DataSource source = new DataSource();
		TreeNode2 root = new TreeNode2(source);
		root.setName("site");
		source.addLoader(context -> {
			TreeNode2 child = new TreeNode2(source);
			child.setName("pipe");
			context.getNode().addChild(child);
		});
		root.loadFiles("Site", "none.rvm", true);

		assertEquals("Site", root.getTitle());
		assertFalse(root.isLeaf());
		assertFalse(root.exists2());
		assertTrue(root.hasName("site"));
		TreeNode tree = root.buildGeometry(true);
		assertSame(root, tree.getUserObject());
		assertEquals(1, tree.getChildCount());
		TreeNode2 child = (TreeNode2) ((TreeNode) tree.getChildAt(0)).getUserObject();
		assertEquals("site", child.getFolder());
		assertEquals("Site", child.getFullName(false));
	}

	@Test
	void modelFileStopsAtTheCadLicence() throws Exception {
		Path file = Files.createFile(dir.resolve("m.obj"));
		Registry2.setDocument(new Options());
		TreeNode2 node = new TreeNode2(new DataSource());
		node.loadFiles("m", file.toString(), true);
		assertTrue(node.exists2());
		assertFalse(node.hasModel());
		assertNull(node.getProjectedBounds());
	}

	@Test
	void viewGetsTheModelAnchoredAsTheModeSays() throws Exception {
		Model model = ItemCollection.createModel("m");
		model.addObject(new Page(Context2.getInstance(), null) {
			@Override
			public BoundsBox getBounds() {
				BoundsBox box = new BoundsBox();
				box.add(new Point3d(0, 0, 0));
				box.add(new Point3d(4, 2, 0));
				return box;
			}
		});
		TreeNode2 node = new TreeNode2(new DataSource());
		java.lang.reflect.Field loaded = TreeNode2.class.getDeclaredField("model");
		loaded.setAccessible(true);
		loaded.set(node, model);
		Action view = new Action(Context2.getInstance(), false, false, ViewKind.POV);
		Vector3f at = new Vector3f();

		assertSame(model, node.buildView(view));
		model.getTransform().get(at);
		assertEquals(new Vector3f(-4, -1, 0), at);
		node.setMode(1);
		node.buildView(view);
		model.getTransform().get(at);
		assertEquals(new Vector3f(), at);
		assertEquals(java.util.List.of(model), view.getModels());
		node.setVisible(false);
		node.buildView(view);
		assertTrue(view.getModels().isEmpty());
		assertEquals(4.0, node.getProjectedBounds().getWidth());
	}
}
