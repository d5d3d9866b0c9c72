package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import cadex.Base_LengthUnit;
import cadex.VRML_Writer;
import cadex.VRML_WriterParameters;

import org.junit.jupiter.api.Test;

class WriterSettingsTest {

	@Test
	void createsVrmlWriterInMetresWithBRepOnly() throws Exception {
		VRML_WriterParameters parameters = ((VRML_Writer) new WriterSettings().createWriter()).Parameters();
		assertEquals(Base_LengthUnit.Base_LU_Meters, parameters.LengthUnit());
		assertTrue(parameters.WriteBRepRepresentation());
		assertFalse(parameters.WritePolyRepresentation());
	}
}
