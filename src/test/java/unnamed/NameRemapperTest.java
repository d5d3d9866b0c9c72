package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NameRemapperTest {

	// With no mapping table loaded (its data is hidden), every name passes through unchanged,
	// which is what PluginLoader relies on to load a plug-in class by its own name.
	@Test
	void namesPassThroughWithoutAMappingTable() {
		assertEquals("unnamed.PasswordDialog", NameRemapper.mapTypeDescriptor("unnamed.PasswordDialog"));
		assertEquals("[Ljava/lang/String;", NameRemapper.mapTypeDescriptor("[Ljava/lang/String;"));
		assertEquals("run", NameRemapper.mapMethodName("run", Runnable.class, new Class[0]));
		assertEquals("count", NameRemapper.mapFieldName(NameRemapper.class, "count"));
	}
}
