package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectImporterTest {

	@Test
	void prepareImportReadsTheProjectAndCommitsItsObjects(@TempDir File dir) throws Exception {
		File project = new File(dir, "site.prj");
		Files.write(project.toPath(), List.of("Site", "  Hall A\tref=Pump 9", "    Pump 1\tcolor=red", "  Store"));
		ImportItem item = new ImportItem((App2) null, project);

		ImportJob job = new ProjectImporter(item).prepareImport();

		ImportResult root = job.getRoot();
		ImportResult pump = ProjectImporter.findNode(root, n -> "Pump 1".equals(n.getName()));
		assertEquals("Site/Hall A/Pump 1", pump.getPath());
		assertEquals("red", pump.getAttributes().get("color"));
		assertEquals(List.of("Hall A", "Store"), ProjectImporter.childrenOf(root.getChild(0)).stream().map(ImportResult::getName).toList());
		assertEquals(2, job.getStateB());
		assertEquals(1, root.getChild("Site", false).getChild(0).getReferences().size());
	}

	@Test
	void mergeNodesTakesTheAttributesOfMatchingNodes() {
		ImportResult fresh = node("Site", node("Pump", null));
		ImportResult kept = node("Site", node("Pump", null));
		kept.getAttributes().put("owner", "north");
		kept.getChild(0).getAttributes().put("color", "red");

		assertTrue(new ProjectImporter(new ImportItem((App2) null, new File("site.prj"))).mergeNodes(fresh, kept));

		assertEquals("north", fresh.getAttributes().get("owner"));
		assertEquals("red", fresh.getChild(0).getAttributes().get("color"));
		assertFalse(new ProjectImporter(new ImportItem((App2) null, new File("site.prj"))).mergeNodes(fresh, node("Other", null)));
	}

	private static ImportResult node(String name, ImportResult child) {
		ImportResult node = new ImportResult();
		node.setName(name);
		if (child != null) {
			node.addChild(child);
		}
		return node;
	}
}
