/*
 * Converts geometry values into cadex ModelData points, float vectors and directions, one value at
 * a time or by appending whole arrays to cadex lists. addPoints copies each position into one
 * reused Point3, applies the optional matrix to that copy, and converts it through toPoint.
 * addVectors converts each normal through toVectorf. A static int array is shared through setFlags
 * and getFlags, and the static initializer sets it to a three-element array when it is null.
 */
package unnamed;

import cadex.ModelData_Direction;
import cadex.ModelData_Point;
import cadex.ModelData_PointList;
import cadex.ModelData_Vectorf;
import cadex.ModelData_VectorfList;

import geom.Coordinate;
import geom.Vector32;
import geom.Matrix;
import math.Point3;
import geom.Vector3;

public class ModelConverter
{
    private static int[] flags;

    public static void addVectors(ModelData_VectorfList vectors, Vector32[] normals)
    {
        for (Vector32 normal : normals)
        {
            vectors.add(toVectorf(normal));
        }
    }

    public static void addPoints(ModelData_PointList points, Point3[] positions, Matrix transform)
    {
        // Each position is copied into this one Point3 before any transform, and is converted
        // before the next copy overwrites it.
        Point3 pos = new Point3();
        for (Point3 position : positions)
        {
            pos.set(position);
            // A null transform adds the positions unchanged.
            if (transform != null) transform.transform(pos);
            points.add(toPoint(pos));
        }
        if (FlagHolder.getFlags() == null) setFlags(new int[2]);
    }

    public static ModelData_Point toPoint(Coordinate point)
    {
        Point3 pos = new Point3(point.getX(), point.getY(), point.getZ());
        if (getFlags() == null) FlagHolder.setFlags(new FlagHolder[2]);
        return new ModelData_Point(pos.x, pos.y, pos.z);
    }

    public static ModelData_Vectorf toVectorf(Vector32 vector)
    {
        return new ModelData_Vectorf(vector.x, vector.y, vector.z);
    }

    public static ModelData_Direction toDirection(Vector3 direction)
    {
        return new ModelData_Direction(direction.x, direction.y, direction.z);
    }

    static
    {
        // Runs once when the class loads, so getFlags returns a three-element array until setFlags
        // replaces it.
        if (getFlags() == null) setFlags(new int[3]);
    }

    public static void setFlags(int[] flags)
    {
        // Replaces the array for every caller of getFlags; null is stored as given.
        ModelConverter.flags = flags;
    }

    public static int[] getFlags()
    {
        return flags;
    }
}
