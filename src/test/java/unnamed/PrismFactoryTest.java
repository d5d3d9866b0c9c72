package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.List;

import org.junit.jupiter.api.Test;

class PrismFactoryTest {

	@Test
	void createMakesACylinderAcrossTheThicknessWithHalfTheLengthAsRadius() {
		PrismFactory factory = new PrismFactory(null);
		factory.thickness = 0.2;
		factory.length = 3;
		factory.transform.setTranslation(new org.jogamp.vecmath.Vector3d(5, 0, 0));
		Cylinder cylinder = assertInstanceOf(Cylinder.class, factory.createObject(false, null, null, true, false));
		assertEquals(0.2, cylinder.getLength(false), 1e-6);
		assertEquals(3, cylinder.getDiameter(false), 1e-6);
	}

	@Test
	void createGivesAFlatThicknessAHairlineLength() {
		PrismFactory factory = new PrismFactory(null);
		factory.length = 2;
		Cylinder cylinder = (Cylinder) factory.createObject(false, null, null, false, false);
		assertEquals(0.000001, cylinder.getLength(false), 1e-9);
	}

	@Test
	void createPrismClosesTheSidesAndTheAskedCaps() {
		PrismMesh prism = PrismFactory.createPrism(2, 4, 4, new boolean[] { false, true });
		assertEquals(8, prism.vertices.length);
		assertEquals(2, prism.vertices[0].y, 1e-6);
		assertEquals(-2, prism.vertices[4].y, 1e-6);
		List<Face> faces = prism.groups.get(0).faces;
		assertEquals(5, faces.size()); // four sides and the end cap only
		assertEquals(List.of(0, 1, 5, 4), faces.get(0).coordinates);
		assertEquals(List.of(3, 2, 1, 0), faces.get(4).coordinates);
		assertEquals(1, prism.normals[0].length(), 1e-6);
		assertEquals(0, prism.normals[0].y, 1e-6);
		prism.validate();
	}
}
