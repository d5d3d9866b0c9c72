package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlSceneLoaderTest {

	private static MeshBuilder mesh(String id) {
		MeshBuilder item = new MeshBuilder();
		item.setId(id);
		return item;
	}

	@Test
	void eachNamespaceBecomesAModelDocumentHoldingItsItems() {
		Document3 document = new Document3();
		document.setOptions(new Options());
		ImportResult namespace = new ImportResult();
		namespace.setItems(new ArrayList<>(List.of(mesh("42"))));
		ImportResult inner = new ImportResult();
		inner.setItems(new ArrayList<>(List.of(mesh("7"))));
		namespace.addChild(inner);
		Map<Long, ChangeEvent2> imported = new HashMap<>();

		new XmlSceneLoader(null, new HelpInfo()).createObjects(namespace, document, imported);

		assertEquals(1, document.getChildren().size());
		Document3 modelDocument = document.getChildren().get(0);
		assertNotNull(modelDocument.getModel());
		assertEquals(1, modelDocument.getChildren().size());
		List<Long> ids = new ArrayList<>();
		document.forEachObject(object -> ids.add(object.getId()));
		assertEquals(List.of(42L, 7L), ids);
		assertEquals(Set.of(42L, 7L), imported.keySet());
		assertNotNull(((Page) imported.get(42L)).getCreated());
	}

	@Test
	void aFileThatCannotBeReadImportsNothing(@TempDir Path dir) {
		Document3 document = new Document3();
		document.setOptions(new Options());

		assertFalse(new XmlSceneLoader(null, null).importDocument(new File(dir.toFile(), "none.xml").getPath(), document, null));
		assertTrue(document.getChildren().isEmpty());
	}
}
