package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainFrameTest {

	// the window's icon resource name is hidden: showing it stops while the window is built, before its table and toolbar
	@Test
	void showStopsAtTheHiddenIconName() {
		NullPointerException e = assertThrows(NullPointerException.class, () -> MainFrame.show(new App2()));
		assertEquals(AppHelper.class.getName(), Arrays.stream(e.getStackTrace())
				.filter(f -> f.getClassName().startsWith("unnamed.")).findFirst().orElseThrow().getClassName());
	}

	// openFile's import, past its file dialog: rows sorted by kind, then placed into the document createModel gives
	@Test
	void nodeListRowsGoIntoSectionsOfTheDocumentCreateModelGives(@TempDir Path dir) throws Exception {
		Path list = Files.writeString(dir.resolve("nodes.txt"),
				"box\t\t0\t0\t0\t2\t4\t6\nline\t\t0\t0\t0\t4\t0\t0\npoint\t\t1\t1\t1\t1\t1\t1\n");
		ItemCollection collection = new ItemCollection(new Options());
		Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		Object frame = ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(MainFrame.class);
		Method createModel = MainFrame.class.getDeclaredMethod("createModel", ItemCollection.class);
		createModel.setAccessible(true);
		Document3 document = (Document3) createModel.invoke(frame, collection);

		FileReport report = new FileReport(Context2.getInstance(), collection.getOptions());
		Map<RowType, List<Node>> byType = new EnumMap<>(RowType.class);
		for (ImportRow row : ImportRow.readAll(list)) {
			assertTrue(report.importRow(row, collection.getOptions(), byType));
		}
		for (RowType type : RowType.values()) {
			report.applyRows(type, document, byType.get(type));
		}

		assertEquals(3, document.getChildren().size());
		for (Object[] expected : new Object[][] { { "volume", "box", new Vector3f(1, 2, 3) },
				{ "line", "line", new Vector3f(2, 0, 0) }, { "point", "point", new Vector3f(1, 1, 1) } }) {
			Document3 section = document.getChildren().stream()
					.filter(d -> expected[0].equals(d.getModel().getDescription())).findFirst().orElseThrow();
			List<ChangeEvent2> placed = new java.util.ArrayList<>();
			section.forEachObject(placed::add);
			assertEquals(1, placed.size());
			assertEquals(expected[1], placed.get(0).getName());
			Vector3f at = new Vector3f();
			((Node) placed.get(0)).getDefaultTransform().get(at);
			assertEquals(expected[2], at);
		}
	}
}
