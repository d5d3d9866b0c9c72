package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import cadex.ModelData_PointList;
import cadex.ModelData_VectorfList;

import geom.Matrix;
import geom.Vector32;
import math.Point3;

import org.junit.jupiter.api.Test;

class ModelConverterTest {

	@Test
	void addPointsMovesEachPointByTheMatrixAndKeepsTheInput() {
		Matrix move = new Matrix();
		move.m03 = 10;
		Point3 p = new Point3(1, 2, 3);
		ModelData_PointList points = new ModelData_PointList();
		ModelConverter.addPoints(points, new Point3[] { p, new Point3(0, 0, 0) }, move);
		assertEquals(2, points.Size());
		assertEquals(11, points.Access(0).X());
		assertEquals(2, points.Access(0).Y());
		assertEquals(10, points.Access(1).X());
		assertEquals(1, p.x);
		ModelConverter.addPoints(points, new Point3[] { p }, null);
		assertEquals(1, points.Access(2).X());
	}

	@Test
	void addVectorsCopiesNormals() {
		ModelData_VectorfList normals = new ModelData_VectorfList();
		ModelConverter.addVectors(normals, new Vector32[] { new Vector32(0, 0, 1) });
		assertEquals(1, normals.Size());
		assertEquals(1f, normals.Access(0).Z());
	}
}
