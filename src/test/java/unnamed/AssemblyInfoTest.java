package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import cadex.Base_UTF16String;
import cadex.ModelData_Appearance;
import cadex.ModelData_Assembly;
import cadex.ModelData_Color;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class AssemblyInfoTest {

	@Test
	void keepsNameAndColourAndMatchesByName() {
		ModelData_Assembly frame = new ModelData_Assembly(new Base_UTF16String("frame"));
		frame.SetAppearance(new ModelData_Appearance(new Base_UTF16String("blue"), new ModelData_Color(0, 0, 1, 1)));
		AssemblyInfo info = new AssemblyInfo(frame);
		assertEquals("frame", info.name);
		assertEquals(Color.BLUE, info.color);
		assertTrue(info.matchesName(new ModelData_Assembly(new Base_UTF16String("frame"))));
		assertFalse(info.matchesName(new ModelData_Assembly(new Base_UTF16String("wheel"))));
		assertNull(new AssemblyInfo(new ModelData_Assembly(new Base_UTF16String("bare"))).color);
	}
}
