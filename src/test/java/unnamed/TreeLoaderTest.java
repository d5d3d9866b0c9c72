package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TreeLoaderTest {

	@Test
	void eachLeafObjectBecomesAnItemKeyedByItsId(@TempDir File dir) throws Exception {
		File file = new File(dir, "site.prj");
		Files.write(file.toPath(), List.of("Site", "  Hall A", "    Pump 1", "        Lost", "  Store\tpriority=LOW"));
		Options options = new Options();
		geom.Matrix placement = new geom.Matrix();
		placement.setIdentity();
		placement.setTranslation(new Vector3d(1, 2, 3));
		options.setTransform(placement);

		List<TreeItem> items = new TreeLoader(Context2.MAIN).loadTree(file.getPath(), options);

		assertEquals(2, items.size());
		assertEquals(1L, items.get(0).getKey());
		assertEquals(2L, items.get(1).getKey());
		SceneShape store = (SceneShape) items.get(1).getEvent();
		assertEquals("Store", store.getName());
		assertEquals(SceneShape.State.PREPARED, store.getPhase());
		assertEquals(-1f, store.getDefaultTransform().m03, 1e-6);
		assertNull(new TreeLoader(Context2.MAIN).loadTree(new File(dir, "none.prj").getPath(), options));
	}
}
