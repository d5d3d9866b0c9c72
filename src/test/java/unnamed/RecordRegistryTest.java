package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecordRegistryTest {

	@TempDir
	Path dir;

	static String entry(String name, String folder, String date) {
		return "<e><a>" + name + "</a><b>custom</b><c>" + folder + "</c><d>true</d><f>" + folder + "/p</f><g>" + date
				+ "</g><h>text</h></e>";
	}

	@Test
	void descriptorFileIsReadNewestFirstAndFoundByName() throws Exception {
		Path file = dir.resolve("records.xml");
		Files.writeString(file, "<r>" + entry("Older", "/w/one", "2020-01-01T10:00:00")
				+ entry("Newer", "/w/two", "2024-05-01T10:00:00") + "</r>");
		RecordRegistry recs = new RecordRegistry(dir.toString(), "1.0");
		recs.loadFile(file.toFile());

		List<ProjectDescriptor> sorted = recs.sortedEntries();
		assertEquals(List.of("Newer", "Older"), sorted.stream().map(ProjectDescriptor::getDirectoryName).toList());
		assertEquals(Path.of("/w/two"), sorted.get(0).getDirectory());
		assertTrue(sorted.get(0).isEnabled());
		assertEquals("custom", sorted.get(0).getDescription());
		assertEquals("Older", recs.getLabel());
		assertSame(sorted.get(1), recs.findEntry("older", ""));
		assertNull(recs.findEntry("Other", (AppEntry) null));
	}

	@Test
	void projectIsRegisteredOnceAndItsNameTakenOnlyOnce() throws Exception {
		AppRegistry registry = AppRegistry.getInstance();
		registry.setDataDir(dir);
		AppEntry project = AppEntry.fromPath(dir.resolve("projects").resolve("Site A"), false);
		RecordRegistry recs = new RecordRegistry(registry.getWorkDir(), "1.0");

		ProjectDescriptor made = recs.getOrCreate(registry, project);
		assertSame(made, recs.findEntry(registry.getName(), project));
		assertSame(made, recs.createDescriptor(registry.getName(), project));
		assertEquals(project.getLocation(), made.getDirectory());
		assertTrue(made.isEnabled());

		assertFalse(RecordRegistry.isDuplicate(registry.getStorageRoot(), registry.getProjectRoot(), project));
		Files.createDirectories(dir.resolve("Site A"));
		assertTrue(RecordRegistry.isDuplicate(registry.getStorageRoot(), registry.getProjectRoot(), project));
	}
}
