package unnamed;

import geom.Vector33;

/** An arc that joins two cylinder ends (ArcBuilder): its shape, end and tangent points, centre, gap and the sides joined. */
public class Arc {
	public ArcBuilder shape;
	public Vector33 start, end, tangentA, tangentB, center;
	/** The distance between the two ends joined. */
	public double gap;
	public String sideA, sideB;
	public Cylinder cylinderA, cylinderB;
	public int indexA, indexB;
	/** How far each end lies from the centre. */
	public double lengthA, lengthB;
}
