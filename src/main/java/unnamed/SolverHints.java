package unnamed;

import geom.Vector3;
import geom.Vector33;

/**
 * What the caller of LayoutSolver.generateShape asks for (handed in as the context's source): whether to trace the ends
 * and to segment the item, an axis direction (anchorA, in the frame of anchorB's document), the low and high bounds the
 * item is cut to (sizeA, sizeB), whether a result text comes back and whether the item is registered.
 */
public class SolverHints {
	/** Add the item to the document, as replacing, selected, expanded. */
	public boolean flagA, flagB, flagC, flagD;
	public boolean traceFlag, groupFlag;
	public Vector3 anchorA;
	public Options anchorB;
	public Vector33 sizeA, sizeB;
	public double scaleC, scaleD;
	public boolean returnResult, registerFlag;
}
