package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

class CadReaderPluginsTest {

	@Test
	void withoutNativesAndLicenceNoReaderIsRegisteredAndImportsAreRefused() {
		CadReaderPlugins plugin = new CadReaderPlugins();
		assertFalse(plugin.initialize(null, null));
		assertFalse(plugin.isAvailable());
		assertFalse(ModelImporter.checkLicense());
		assertNull(ModelImporter.importModel(new ExportOptions(new File("part.step"))));
		assertFalse(ModelImporter.convertFile(new ExportOptions(new File("part.step")), new File("part.out")));
	}
}
