package unnamed;

import geom.Vector33;

/** A fit of a region's points: the fit (error and parameters) and where its axis starts and ends. */
public class PlaneFit {
	public Resources result;
	public Vector33 start, end;
}
