package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import cadex.Base_UTF16String;
import cadex.ModelData_PropertyTable;

import org.junit.jupiter.api.Test;

class PropertyWriterTest {

	@Test
	void partPropertiesLandTrimmedInTheTable() {
		ModelData_PropertyTable properties = new ModelData_PropertyTable();
		properties.Add(new Base_UTF16String(" count "), 3);
		properties.Add(new Base_UTF16String("mass"), 1.5);
		properties.Add(new Base_UTF16String("material"), new Base_UTF16String(" steel "));
		PropertyWriter writer = new PropertyWriter(2);
		properties.Accept(writer);
		assertEquals("3", writer.getTable().get("count"));
		assertEquals("1.5", writer.getTable().get("mass"));
		assertEquals("steel", writer.getTable().get("material"));
	}
}
